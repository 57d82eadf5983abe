// Stand-in for pjsip's pjsua2 SWIG type org.pjsip.pjsua2.AccountRegConfig (registration settings).
package org.pjsip.pjsua2;

public class AccountRegConfig {
    private String registrarUri = "";
    private long timeoutSec = 300;
    private long retryIntervalSec = 300;
    private long firstRetryIntervalSec = 0;
    private long randomRetryIntervalSec = 10;
    private long delayBeforeRefreshSec = 5;
    private long unregWaitMsec = 4000;

    public void setRegistrarUri(String registrarUri) {
        this.registrarUri = registrarUri;
    }

    public String getRegistrarUri() {
        return registrarUri;
    }

    public long getTimeoutSec() {
        return timeoutSec;
    }

    public long getRetryIntervalSec() {
        return retryIntervalSec;
    }

    public void setRetryIntervalSec(long retryIntervalSec) {
        this.retryIntervalSec = retryIntervalSec;
    }

    public long getFirstRetryIntervalSec() {
        return firstRetryIntervalSec;
    }

    public long getRandomRetryIntervalSec() {
        return randomRetryIntervalSec;
    }

    public long getDelayBeforeRefreshSec() {
        return delayBeforeRefreshSec;
    }

    public long getUnregWaitMsec() {
        return unregWaitMsec;
    }
}
