/*
 * Maps the message poll reply, whose data holds at most one message as plain string fields read
 * through getters.
 */
package cn.cyvenia.manageverson.bean;

/**
 * Reply of the message poll: data is one pending message, or null when there is nothing new.
 */
public class NotificationData {

    /**
     * Null when the reply has no pending message, so callers check it before reading any fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String id;
        public String title;
        public String des;
        public String content;
        public String creatdate;
        public String founder;
        public String type;
        public String intervalInfoTime;
        /**
         * isclick has no getter, so it is read through the public field.
         */
        public String isclick;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getContent() {
            return content;
        }

        public String getCreatdate() {
            return creatdate;
        }

        public String getFounder() {
            return founder;
        }

        public String getType() {
            return type;
        }

        public String getIntervalInfoTime() {
            return intervalInfoTime;
        }
    }
}
