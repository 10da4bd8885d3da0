/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class WorkerApi {
    private WorkerApi() {
    }

    static void register(StubServer s) {
    }
}
