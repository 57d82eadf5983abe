/*
 * Groups one change object per task field: house id, contact id, phase, type, subject, status,
 * planned completion and remark. Each field has its own type, resolved within this package. Access
 * goes through getters and setters, and no method reads or compares the values.
 */
package com.gartemex.jingle.module.entity.task;

/**
 * These fields are package-private, so other classes in this package can read or write them
 * directly without the accessors.
 */
public class Changes {
    House_id house_id;
    Contact_id contact_id;
    Phase phase;
    Type type;
    Subject subject;
    /**
     * With no imports, Status here resolves to a type in this task package, not to the contact
     * package's Status enum.
     */
    Status status;
    PlannedCompletion plannedCompletion;
    Remark remark;

    public PlannedCompletion getPlannedCompletion() {
        return plannedCompletion;
    }

    public void setPlannedCompletion(PlannedCompletion plannedCompletion) {
        this.plannedCompletion = plannedCompletion;
    }

    public Remark getRemark() {
        return remark;
    }

    public void setRemark(Remark remark) {
        this.remark = remark;
    }

    public Contact_id getContact_id() {
        return contact_id;
    }

    public void setContact_id(Contact_id contact_id) {
        this.contact_id = contact_id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public House_id getHouse_id() {
        return house_id;
    }

    public void setHouse_id(House_id house_id) {
        this.house_id = house_id;
    }

    public Phase getPhase() {
        return phase;
    }

    public void setPhase(Phase phase) {
        this.phase = phase;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }
}
