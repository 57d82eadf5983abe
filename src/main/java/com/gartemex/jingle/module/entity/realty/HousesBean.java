/*
 * Describes one house listing in memory with no ORMLite annotations; values pass through setters
 * and getters unchanged. Most values, including price, area, floor and storey, are strings, so no
 * numeric parsing or range check happens here. Images come in two forms: the album array and the
 * separate localImagePaths list.
 */
package com.gartemex.jingle.module.entity.realty;

import com.gartemex.jingle.common.bean.BaseBean;
import java.util.List;

public class HousesBean extends BaseBean {

    private String address;

    /**
     * The setter stores the array reference and the getter returns it, so callers share the same
     * array and can change its contents.
     */
    private String[] album;

    private String area;

    private String contactId;

    private String contactName;

    /**
     * Has only a getter, so no method of this class assigns it.
     */
    private String contactPhone;

    private String decoration;

    private String floor;

    /**
     * An int array stored by reference like album; its length and element meaning are not fixed by
     * this class.
     */
    private int[] houseType;

    private String id;

    private String intro;

    /**
     * A List, unlike the album array, and also stored by reference without copying.
     */
    private List<String> localImagePaths;

    private String plot;

    private String price;

    /**
     * Has only a getter, so no method of this class assigns it.
     */
    private String salesmanId;

    private String storey;

    private String title;

    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String[] getAlbum() {
        return album;
    }

    public void setAlbum(String[] album) {
        this.album = album;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getDecoration() {
        return decoration;
    }

    public void setDecoration(String decoration) {
        this.decoration = decoration;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public int[] getHouseType() {
        return houseType;
    }

    public void setHouseType(int[] houseType) {
        this.houseType = houseType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<String> getLocalImagePaths() {
        return localImagePaths;
    }

    public void setLocalImagePaths(List<String> localImagePaths) {
        this.localImagePaths = localImagePaths;
    }

    public String getPlot() {
        return plot;
    }

    public void setPlot(String plot) {
        this.plot = plot;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSalesmanId() {
        return salesmanId;
    }

    public String getStorey() {
        return storey;
    }

    public void setStorey(String storey) {
        this.storey = storey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
