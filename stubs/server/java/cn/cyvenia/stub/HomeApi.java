/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class HomeApi {
    private HomeApi() {
    }

    static void register(StubServer s) {
    }
}
