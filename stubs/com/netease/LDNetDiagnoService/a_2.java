package com.netease.LDNetDiagnoService;

/**
 * Stands in for the NetEase network diagnosis SDK's listener (its names as the app's code has
 * them): b gets each line of the log as it comes, a the whole log at the end.
 */
public interface a_2 {
    void a(String log);

    void b(String line);
}
