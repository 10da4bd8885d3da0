/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class FacilityApi {
    private FacilityApi() {
    }

    static void register(StubServer s) {
    }
}
