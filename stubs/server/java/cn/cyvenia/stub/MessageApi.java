/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class MessageApi {
    private MessageApi() {
    }

    static void register(StubServer s) {
    }
}
