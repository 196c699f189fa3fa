// Stand-in for the outside Swing library's XmlUtils: applies the attributes of an XML element to the properties of a bean.
package com.jidesoft.converter;

import com.jidesoft.swing.JideSwingUtilities;

import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Reads bean properties from XML elements.
 */
public class XmlUtils {

    /**
     * Sets the bean property named by each attribute of the element to the attribute's value. The
     * text is converted to the property type: String, boolean, int (or their wrappers) and
     * Rectangle written as "x,y,width,height". Attributes without a writable property of such a type
     * are skipped.
     *
     * @param bean    the bean to set the properties on.
     * @param element the element whose attributes are read.
     */
    public static void readElement(Object bean, Element element) {
        PropertyDescriptor[] descriptors;
        try {
            descriptors = Introspector.getBeanInfo(bean.getClass()).getPropertyDescriptors();
        }
        catch (IntrospectionException e) {
            throw new IllegalArgumentException("Cannot introspect " + bean.getClass().getName(), e);
        }
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            PropertyDescriptor descriptor = findProperty(descriptors, attribute.getNodeName());
            if (descriptor == null || descriptor.getWriteMethod() == null) {
                continue;
            }
            Object value = convert(attribute.getNodeValue(), descriptor.getPropertyType());
            if (value == null) {
                continue;
            }
            Method setter = descriptor.getWriteMethod();
            try {
                setter.invoke(bean, value);
            }
            catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot call " + setter, e);
            }
            catch (InvocationTargetException e) {
                JideSwingUtilities.throwInvocationTargetException(e);
            }
        }
    }

    private static PropertyDescriptor findProperty(PropertyDescriptor[] descriptors, String name) {
        for (PropertyDescriptor descriptor : descriptors) {
            if (descriptor.getName().equals(name)) {
                return descriptor;
            }
        }
        return null;
    }

    /**
     * Converts the text to the given type, or returns null for a type that is not supported.
     */
    private static Object convert(String text, Class<?> type) {
        if (type == String.class) {
            return text;
        }
        String s = text.trim();
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(s);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(s);
        }
        if (type == Rectangle.class) {
            String[] parts = s.split(",");
            return new Rectangle(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()));
        }
        return null;
    }
}
