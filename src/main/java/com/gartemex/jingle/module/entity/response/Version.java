/*
 * Holds start-up data: a StartInit version object, an Upgrade carrying a status, an agent number
 * and an agent expiry, an int autoUploadLocation, and a conference name. conferenceName has a
 * getter but no setter, so nothing in this class assigns it and it stays null unless it is filled
 * from outside the accessors.
 */
package com.gartemex.jingle.module.entity.response;

import com.gartemex.jingle.common.bean.BaseBean;

import java.io.Serializable;

public class Version extends BaseBean {

    private StartInit version;
    private Upgrade upgrade;
    /**
     * An int that defaults to 0 when absent.
     */
    private int autoUploadLocation;
    private String conferenceName;

    public String getConferenceName() {
        return conferenceName;
    }

    public StartInit getVersion() {
        return version;
    }

    public void setVersion(StartInit version) {
        this.version = version;
    }

    public int getAutoUploadLocation() {
        return autoUploadLocation;
    }

    public void setAutoUploadLocation(int autoUploadLocation) {
        this.autoUploadLocation = autoUploadLocation;
    }

    public Upgrade getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(Upgrade upgrade) {
        this.upgrade = upgrade;
    }

    /**
     * Upgrade is an inner, non-static class, so each instance is tied to an enclosing Version and
     * must be created through one, e.g. version.new Upgrade().
     */
    public class Upgrade implements Serializable {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAgentNumber() {
            return agentNumber;
        }

        public void setAgentNumber(String agentNumber) {
            this.agentNumber = agentNumber;
        }

        public long getAgentExpiredAt() {
            return agentExpiredAt;
        }

        public void setAgentExpiredAt(long agentExpiredAt) {
            this.agentExpiredAt = agentExpiredAt;
        }

        private String agentNumber;
        /**
         * A long that defaults to 0; this class does not fix its unit.
         */
        private long agentExpiredAt;
    }


}
