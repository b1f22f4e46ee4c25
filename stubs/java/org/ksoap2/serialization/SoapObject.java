// Stand-in for ksoap2-android's SoapObject: an element with a namespace, a name and ordered
// child properties (String or nested SoapObject).
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String ns, name;
    final List<String> keys = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public SoapObject(String namespace, String name) { ns = namespace; this.name = name; }

    public SoapObject addProperty(String key, Object value) { keys.add(key); values.add(value); return this; }

    public Object getProperty(int i) { return values.get(i); }

    public String toString() {
        StringBuilder s = new StringBuilder(name).append('{');
        for (int i = 0; i < keys.size(); i++) s.append(keys.get(i)).append('=').append(values.get(i)).append("; ");
        return s.append('}').toString();
    }
}
