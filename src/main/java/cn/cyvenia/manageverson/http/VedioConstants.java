/*
 * Groups fixed string keys: four setting keys at class level and, inside IntentKey, five keys for
 * parent node, child or root lookup, and camera.
 */
package cn.cyvenia.manageverson.http;

public final class VedioConstants {

    /**
     * The private constructor keeps this holder of static keys from being instantiated.
     */
    private VedioConstants() {
    }

    public static String ADDRESS_NET= "address_net";
    public static String USER_NAME = "user_name";
    public static String PASSWORD = "password";
    public static String APP_DATA = "app_data";

    public interface IntentKey {
        String PARENT_NODE_TYPE = "parentNodeType";
        String PARENT_ID = "parentId";
        String GET_SUB_NODE = "getChildNode";
        String GET_ROOT_NODE = "getRootNode";
        String CAMERA = "Camera";
    }
}
