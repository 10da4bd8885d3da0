/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class AccountApi {
    private AccountApi() {
    }

    static void register(StubServer s) {
    }
}
