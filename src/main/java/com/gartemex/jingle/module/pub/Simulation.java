/*
 * Builds a small in-memory group tree of fixed sample data and answers child and parent lookups
 * against it. getAllGroup creates six new Group objects on every call: two identical groups for
 * each of ids "1" (parent "0"), "2" (parent "1") and "3" (parent "2"). findSub and findParent each
 * rebuild that list and filter it, so every match comes back twice.
 */
package com.gartemex.jingle.module.pub;

import com.gartemex.jingle.module.entity.bean.Group;

import java.util.ArrayList;

public class Simulation {
    public static ArrayList<Group> getAllGroup(){
        ArrayList<Group> groupList = new ArrayList<>();
        groupList.add(newGroup());
        groupList.add(newGroup());
        groupList.add(newSmallGroup());
        groupList.add(newSmallGroup());
        groupList.add(newOther());
        groupList.add(newOther());
        return groupList;
    }

    public static Group newGroup(){
        Group g = new Group();
        g.setParentId("0");
        g.setId("1");
        g.setName("运营");
        g.setUserCount("20");
        return g;
    }

    public static Group newSmallGroup(){
        Group p = new Group();
        p.setParentId("1");
        p.setId("2");
        p.setName("子部门");
        p.setUserCount("20");
        return p;
    }

    public static Group newOther(){
        Group p = new Group();
        p.setParentId("2");
        p.setId("3");
        p.setName("子子部门");
        p.setUserCount("20");
        return p;
    }

    /**
     * Matches on parentId: findSub("1") returns the two groups with id "2", and an id with no
     * children gives an empty list. A null id throws NullPointerException because equals is called
     * on it.
     */
    public static ArrayList<Group> findSub(String id){
        ArrayList<Group> result = new ArrayList<>();
        for(Group group : getAllGroup()){
            if(id.equals(group.getParentId())){
                result.add(group);
            }
        }
        return result;
    }

    /**
     * Despite the parameter name, this matches on each group's own id: findParent("1") returns the
     * two groups with id "1", not their parent.
     */
    public static ArrayList<Group> findParent(String parentId){
        ArrayList<Group> result = new ArrayList<>();
        for(Group group : getAllGroup()){
            if(parentId.equals(group.getId())){
                result.add(group);
            }
        }
        return result;
    }

}
