/* Stand-in for Fast Android Networking (not served here): request priorities. */
package com.androidnetworking.common;

/** Request priority; accepted but not used by the stand-in. */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
