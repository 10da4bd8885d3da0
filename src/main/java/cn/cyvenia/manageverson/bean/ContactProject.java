/*
 * Three-level tree: a project holds ContactGroup entries, and each group holds ContactPeople. All
 * lists start empty. Both nested classes are inner classes, so creating an instance needs an
 * enclosing ContactProject.
 */
package cn.cyvenia.manageverson.bean;

import java.util.ArrayList;

public class ContactProject {
    public String id = "";
    public String name = "";
    public String number = "";
    public ArrayList<ContactGroup> ContactGroups = new ArrayList<>();

    public class ContactPeople {
        public String id = "";
        public String name = "";
        public String phone = "";
        public String position = "";
    }

    public class ContactGroup {
        public String id = "";
        public String name = "";
        public String number = "";
        public ArrayList<ContactPeople> ContactPeoples = new ArrayList<>();
    }
}
