/*
 * Result of a task edit, made of a status code, the edited Task and an isDel flag.
 */
package com.gartemex.jingle.module.entity.task;

public class TaskEditResponse {
    private Task task;
    private boolean isDel;
    /**
     * The only constructor always overwrites this -1, so each instance starts with the status
     * passed in, while task stays null and isDel stays false until they are set.
     */
    private int responseStatus = -1;

    public TaskEditResponse(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setIsDel(boolean del) {
        isDel = del;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }
}
