// Stand-in for the chart library's (obfuscated org.c) value-label formatter callback.
package org.c.b;

public interface b {
    String a(Double value);
}
