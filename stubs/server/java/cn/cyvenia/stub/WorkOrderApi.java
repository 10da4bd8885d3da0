/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class WorkOrderApi {
    private WorkOrderApi() {
    }

    static void register(StubServer s) {
    }
}
