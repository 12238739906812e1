/*
 * Stand-in for com.firebase:firebase-jobdispatcher (not served by any registry): what a running
 * job is handed (its tag).
 */
package com.firebase.jobdispatcher;

public class JobParameters {

    final String tag;

    JobParameters(String tag) {
        this.tag = tag;
    }
}
