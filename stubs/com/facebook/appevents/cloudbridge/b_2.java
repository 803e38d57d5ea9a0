// Stand-in for a Facebook SDK app-events type that LinkClassification takes and never reads.
package com.facebook.appevents.cloudbridge;

public class b_2 {
}
