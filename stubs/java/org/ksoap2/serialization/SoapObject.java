// Stand-in for ksoap2-android: a SOAP element with named child values (request body or reply).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace == null ? "" : namespace;
        this.name = name;
    }

    public String getNamespace() { return namespace; }
    public String getName() { return name; }
    public int getPropertyCount() { return properties.size(); }
    public PropertyInfo getPropertyInfo(int i) { return properties.get(i); }
    public Object getProperty(int i) { return properties.get(i).getValue(); }

    public Object getProperty(String propName) {
        for (PropertyInfo p : properties) {
            if (p.getName().equals(propName)) return p.getValue();
        }
        // A missing name gives null here, unlike ksoap2, whose getProperty(String) throws.
        return null;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.add(info);
        return this;
    }

    public SoapObject addProperty(String propName, Object value) {
        PropertyInfo p = new PropertyInfo();
        p.setName(propName);
        p.setValue(value);
        return addProperty(p);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo p : properties) sb.append(p).append("; ");
        return sb.append('}').toString();
    }
}
