package org.apache.http;

/** Stands in for Apache HttpCore's Header (once bundled with Android): one response header. */
public interface Header {
    String getName();

    String getValue();
}
