/*
 * Models a nested tree of name and stute strings that runs from the outer object through
 * WaterElectricityTwo and WaterElectricityThree to WaterElectricityFour; each level is an inner
 * class created from an outer instance.
 */
package cn.cyvenia.manageverson.bean;

import java.util.ArrayList;

public class WaterElectricityOne {
    public String id = "";
    public String name = "";
    public String stute = "";
    public String type = "";
    public ArrayList<WaterElectricityTwo> WaterElectricityTwos = new ArrayList<WaterElectricityTwo>();

    public class WaterElectricityTwo {
        public String name = "";
        public String stute = "";
        public ArrayList<WaterElectricityThree> WaterElectricityThrees = new ArrayList<WaterElectricityThree>();
    }

    /**
     * It extends WaterElectricityTwo and declares name and stute again, so each instance holds two
     * copies of each field; which copy a read sees depends on the declared type of the reference.
     * It also inherits the WaterElectricityThrees list.
     */
    public class WaterElectricityThree extends WaterElectricityTwo {
        public String name = "";
        public String stute = "";
        public ArrayList<WaterElectricityFour> WaterElectricityFours = new ArrayList<WaterElectricityFour>();
    }

    public class WaterElectricityFour {
        public String name = "";
        public String stute = "";
    }

}
