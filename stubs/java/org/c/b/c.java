// Stand-in for the chart library's (obfuscated org.c) axis-label formatter callback.
package org.c.b;

public interface c {
    String a(String value);
}
