/*
 * Holds a comment as parsed from JSON, with its nested replies in secontList. Only likes and
 * islike have setters, so they are the only fields the client can change after parsing.
 */
package com.belsatra.luyiduan.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentBean {
    private int id;
    private String nickname;
    private String content;
    private String avatar;
    private String created_at;
    private int likes;
    /**
     * islike is kept as a string and defaults to "0" when the JSON leaves the field out.
     */
    private String islike = "0";
    /**
     * The reply list starts empty, so it is non-null when the JSON omits the field. An explicit
     * null in the JSON would still replace it.
     */
    private List<SecontListBean> secontList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public List<SecontListBean> getSecontList() {
        return secontList;
    }

    /** 楼中楼回复 */
    public static class SecontListBean {
        private int id;
        /**
         * Every reply field is read-only and set only by reflective parsing, because the nested
         * class has no setters or constructor.
         */
        private int toId;
        private String uuid;
        private String content;
        private String nickname;
        private String toNickname;
        private String toUuid;

        public int getId() {
            return id;
        }

        public int getToId() {
            return toId;
        }

        public String getUuid() {
            return uuid;
        }

        public String getContent() {
            return content;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToNickname() {
            return toNickname;
        }

        public String getToUuid() {
            return toUuid;
        }
    }
}
