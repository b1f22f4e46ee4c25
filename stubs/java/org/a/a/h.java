// Stand-in for the SOAP client's (obfuscated org.a) SOAP object: an element with a namespace,
// a name and ordered child properties (String or nested h).
package org.a.a;

import java.util.ArrayList;
import java.util.List;

public class h {
    final String ns, name;
    final List<String> keys = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public h(String namespace, String name) { ns = namespace; this.name = name; }

    /** addProperty */
    public h b(String key, Object value) { keys.add(key); values.add(value); return this; }

    /** getProperty(index) */
    public Object a_(int i) { return values.get(i); }

    public String toString() {
        StringBuilder s = new StringBuilder(name).append('{');
        for (int i = 0; i < keys.size(); i++) s.append(keys.get(i)).append('=').append(values.get(i)).append("; ");
        return s.append('}').toString();
    }
}
