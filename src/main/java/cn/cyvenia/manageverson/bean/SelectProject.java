/*
 * Two-level tree. A node carries ID, DEPARTNAME, ORG_CODE, ORG_TYPE and JUDGE strings plus a
 * NEXTLEVEL list of NextLevel children with the same five fields. NextLevel has no list of its
 * own, so the tree stops at two levels. NextLevel is a non-static inner class, so creating one
 * needs an enclosing SelectProject. setNEXTLEVEL stores the given list reference, so a null or
 * later outside edits pass straight through.
 */
package cn.cyvenia.manageverson.bean;

import java.util.ArrayList;
import java.util.List;

public class SelectProject {

    private String ID;
    private String DEPARTNAME;
    private String ORG_CODE;
    private String ORG_TYPE;
    private String JUDGE;
    /**
     * Starts empty. getNEXTLEVEL returns this live list, so callers that add to it change this
     * object.
     */
    private List<NextLevel> NEXTLEVEL = new ArrayList<>();

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getDEPARTNAME() {
        return DEPARTNAME;
    }

    public void setDEPARTNAME(String DEPARTNAME) {
        this.DEPARTNAME = DEPARTNAME;
    }

    public String getORG_CODE() {
        return ORG_CODE;
    }

    public void setORG_CODE(String ORG_CODE) {
        this.ORG_CODE = ORG_CODE;
    }

    public String getORG_TYPE() {
        return ORG_TYPE;
    }

    public void setORG_TYPE(String ORG_TYPE) {
        this.ORG_TYPE = ORG_TYPE;
    }

    public String getJUDGE() {
        return JUDGE;
    }

    public void setJUDGE(String JUDGE) {
        this.JUDGE = JUDGE;
    }

    public List<NextLevel> getNEXTLEVEL() {
        return NEXTLEVEL;
    }

    public void setNEXTLEVEL(List<NextLevel> NEXTLEVEL) {
        this.NEXTLEVEL = NEXTLEVEL;
    }

    public class NextLevel {
        private String ID;
        private String DEPARTNAME;
        private String ORG_CODE;
        private String JUDGE;
        private String ORG_TYPE;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getDEPARTNAME() {
            return DEPARTNAME;
        }

        public void setDEPARTNAME(String DEPARTNAME) {
            this.DEPARTNAME = DEPARTNAME;
        }

        public String getORG_CODE() {
            return ORG_CODE;
        }

        public void setORG_CODE(String ORG_CODE) {
            this.ORG_CODE = ORG_CODE;
        }

        public String getORG_TYPE() {
            return ORG_TYPE;
        }

        public void setORG_TYPE(String ORG_TYPE) {
            this.ORG_TYPE = ORG_TYPE;
        }

        public String getJUDGE() {
            return JUDGE;
        }

        public void setJUDGE(String JUDGE) {
            this.JUDGE = JUDGE;
        }
    }
}
