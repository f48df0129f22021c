/*
 * Thumbnail result response: resultObject carries an original URL and its thumbnail URL, both
 * read-only. They are the same two URL fields that ExperienceContent holds.
 */
package com.gensee.librarybar.pabean;

/**
 * 缩略图生成结果
 */
public class FileDetailBO extends BaseLibaryResp {
    FileDetail resultObject;

    public FileDetail getResultObject() {
        return resultObject;
    }

    public static class FileDetail {
        String originalUrl;
        String thumbnailUrl;

        public String getOriginalUrl() {
            return originalUrl;
        }

        public String getThumbnailUrl() {
            return thumbnailUrl;
        }
    }
}
