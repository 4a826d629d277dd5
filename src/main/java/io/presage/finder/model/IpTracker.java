/*
 * Plain holder with no logic: the type stays null and the timestamp stays 0 until each is set, and
 * nothing ties one to the other.
 */
package io.presage.finder.model;

/**
 * The network type seen at a connectivity change, and when it was seen.
 */
public class IpTracker {

    private String type;
    private long timestamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
