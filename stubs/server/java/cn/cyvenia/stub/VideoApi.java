/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class VideoApi {
    private VideoApi() {
    }

    static void register(StubServer s) {
    }
}
