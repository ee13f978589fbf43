/*
 * Checked exception whose integer code is read through getCode, with two subclasses that set a
 * fixed code and carry extra data: code 5 with a DeviceSession list and a label, and code 8 with a
 * title and a body. A caller can branch on getCode and then cast to the subclass to read its data.
 */
package app.error;

import app.api.model.DeviceSession;

import java.util.List;

public class CodedException extends Exception{

    private int code;

    public CodedException(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static class ItemsException extends CodedException {
        private final List<DeviceSession> items;
        private final String label;

        public ItemsException(List<DeviceSession> items, String label) {
            // Every ItemsException reports code 5, whatever list or label it holds.
            super(5);
            this.items = items;
            this.label = label;
        }

        public List<DeviceSession> getItems() {
            return items;
        }

        public String getLabel() {
            return label;
        }
    }

    public static class TitledException extends  CodedException{
        private final String title;
        private final String body;

        public TitledException(String title, String body) {
            // Every TitledException reports code 8, whatever title or body it holds.
            super(8);
            this.title = title;
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }
    }
}
