// Stand-in for ksoap2-android: a named parameter of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    /**
     * ksoap2's PropertyInfo also has a type and a namespace; this stub keeps only the name and
     * value.
     */
    private String name;
    private Object value;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }

    @Override
    public String toString() { return name + "=" + value; }
}
