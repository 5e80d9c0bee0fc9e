/*
 * Carries image paths and two flags for picture resources, filled by PictureResourceLoader and
 * read through public getters. The loader takes each child element of the picture config file and
 * passes the element name as the property name and its text as the value, so these property names
 * have to match the element names used in that file. Setters are package-private, so changes stay
 * within this package.
 */
package com.dradatro.base.config;

import com.dradatro.base.SinoBaseObject;

public class PictureResource extends SinoBaseObject {

    /**
     * No initializer, so this is false until set.
     */
    private boolean loadPictures;
    /**
     * Stays false until setLoadConfig is called.
     */
    private boolean loadConfig = false;

    /**
     * These five, and listPic below, start as empty strings, so their getters return an empty
     * string rather than null until a setter stores something else.
     */
    private String closePic = "";
    private String openPic = "";
    private String docPic = "";
    private String rootOpenPic = "";
    private String rootClosePic = "";
    /**
     * Unlike the fields above, these and linePic, lineEndPic and noPriviledge have no initializer,
     * so their getters return null until the config file supplies a matching element.
     */
    private String plusPic;
    private String plusStartPic;
    private String plusEndPic;
    private String minusPic;
    private String minusStartPic;
    private String minusEndPic;
    private String listPic = "";
    private String linePic;
    private String lineEndPic;
    private String noPriviledge;


    public PictureResource() {
    }

    void setClosePic(String closePic) {
        this.closePic = closePic;
    }

    void setOpenPic(String openPic) {
        this.openPic = openPic;
    }

    void setNoPriviledge(String noPriviledge) {
        this.noPriviledge = noPriviledge;
    }

    void setLoadPictures(boolean loadPictures) {
        this.loadPictures = loadPictures;
    }

    void setLoadConfig(boolean loadConfig) {
        this.loadConfig = loadConfig;
    }

    void setDocPic(String docPic) {
        this.docPic = docPic;
    }

    void setRootClosePic(String rootClosePic) {
        this.rootClosePic = rootClosePic;
    }

    void setRootOpenPic(String rootOpenPic) {
        this.rootOpenPic = rootOpenPic;
    }

    void setPlusPic(String plusPic) {
        this.plusPic = plusPic;
    }

    void setPlusStartPic(String plusStartPic) {
        this.plusStartPic = plusStartPic;
    }

    void setPlusEndPic(String plusEndPic) {
        this.plusEndPic = plusEndPic;
    }

    void setMinusPic(String minusPic) {
        this.minusPic = minusPic;
    }

    void setMinusStartPic(String minusStartPic) {
        this.minusStartPic = minusStartPic;
    }

    void setMinusEndPic(String minusEndPic) {
        this.minusEndPic = minusEndPic;
    }

    void setLineEndPic(String lineEndPic) {

        this.lineEndPic = lineEndPic;
    }

    void setLinePic(String linePic) {
        this.linePic = linePic;
    }

    void setListPic(String listPic) {
        this.listPic = listPic;
    }

    public String getClosePic() {
        return closePic;
    }

    public String getOpenPic() {
        return openPic;
    }

    public String getNoPriviledge() {
        return noPriviledge;
    }

    public boolean isLoadPictures() {
        return loadPictures;
    }

    public boolean isLoadConfig() {
        return loadConfig;
    }

    public String getDocPic() {
        return docPic;
    }

    public String getRootClosePic() {
        return rootClosePic;
    }

    public String getRootOpenPic() {
        return rootOpenPic;
    }

    public String getPlusPic() {
        return plusPic;
    }

    public String getPlusStartPic() {
        return plusStartPic;
    }

    public String getPlusEndPic() {
        return plusEndPic;
    }

    public String getMinusPic() {
        return minusPic;
    }

    public String getMinusStartPic() {
        return minusStartPic;
    }

    public String getMinusEndPic() {
        return minusEndPic;
    }

    public String getLineEndPic() {
        return lineEndPic;
    }

    public String getLinePic() {
        return linePic;
    }

    public String getListPic() {
        return listPic;
    }
}
