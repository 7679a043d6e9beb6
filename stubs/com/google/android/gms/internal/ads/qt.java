// Stand-in for the ad SDK's internal flag type (not served): holds one value.
package com.google.android.gms.internal.ads;

public class qt {
    private volatile Object value;

    public qt(Object defaultValue) {
        this.value = defaultValue;
    }

    public Object e() {
        return this.value;
    }

    public void set(Object value) {
        this.value = value;
    }
}
