/*
 * Holds numeric pool settings with defaults, read through public getters. initConn, maxConn,
 * timeOut and maxIdle are checked by PoolValidator.validateSetNum and can throw PoolException,
 * while retryTimes, waitTime and checkFrequency silently keep their current value when given an
 * out-of-range number.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;
import com.dradatro.base.exception.PoolException;
import com.dradatro.base.validate.PoolValidator;

public class PoolProperty extends SinoBaseObject {

    private int initConn = 0;
    private int maxConn = 0;
    private int maxIdle = 0;
    private int timeOut = 0;
    private int waitTime = 10;
    private int retryTimes = 20;
    private int checkFrequency = 6000;

    public PoolProperty() {
    }

    public int getInitConn() {
        return initConn;
    }

    public int getMaxConn() {
        return maxConn;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public int getMaxIdle() {
        return maxIdle;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public int getCheckFrequency() {
        return checkFrequency;
    }

    public int getWaitTime() {
        return waitTime;
    }

    void setInitConn(int initConn) throws PoolException {
        PoolValidator.validateSetNum("initConn", initConn);
        this.initConn = initConn;
    }

    void setMaxConn(int maxConn) throws PoolException {
        PoolValidator.validateSetNum("maxConn", maxConn);
        this.maxConn = maxConn;
    }

    void setTimeOut(int timeOut) throws PoolException {
        PoolValidator.validateSetNum("timeOut", timeOut);
        this.timeOut = timeOut;
    }

    void setMaxIdle(int maxIdle) throws PoolException {
        PoolValidator.validateSetNum("maxIdle", maxIdle);
        this.maxIdle = maxIdle;
    }

    /**
     * Zero is accepted; a negative value leaves the current count, 20 by default.
     */
    void setRetryTimes(int retryTimes) {
        if (retryTimes >= 0) {
            this.retryTimes = retryTimes;
        }
    }

    void setCheckFrequency(int checkFrequency) {
        // Zero is rejected here, unlike retryTimes and waitTime: setCheckFrequency(0) leaves 6000.
        if (checkFrequency > 0) {
            this.checkFrequency = checkFrequency;
        }
    }

    /**
     * The only public setter, so code outside the package can change the wait time.
     */
    public void setWaitTime(int waitTime) {
        if (waitTime >= 0) {
            this.waitTime = waitTime;
        }
    }
}
