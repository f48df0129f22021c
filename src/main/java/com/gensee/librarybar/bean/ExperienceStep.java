/*
 * Mutable holder for one step: a list of images, a list of text entries, and the two boolean flags
 * isAddContent and isAddImage. The setters store the given lists as they are, and the getters
 * return those same references. Both lists stay null until set.
 */
package com.gensee.librarybar.bean;

import java.util.List;

public class ExperienceStep {

   private List<ImageSelect> albumUrls;

   private List<ContentSelect> contentList;

   /**
    * Both flags default to false until their setters are called.
    */
   boolean isAddContent;

   boolean isAddImage;

    public boolean isAddImage() {
        return isAddImage;
    }

    public void setAddImage(boolean addImage) {
        isAddImage = addImage;
    }

    public boolean isAddContent() {
        return isAddContent;
    }

    public void setAddContent(boolean addContent) {
        isAddContent = addContent;
    }

    public List<ContentSelect> getContentList() {
        return contentList;
    }

    public void setContentList(List<ContentSelect> contentList) {
        this.contentList = contentList;
    }

    public List<ImageSelect> getAlbumUrls() {
        return albumUrls;
    }

    public void setAlbumUrls(List<ImageSelect> albumUrls) {
        this.albumUrls = albumUrls;
    }
}
