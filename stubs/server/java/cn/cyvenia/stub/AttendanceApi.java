/* Part of the backend stand-in (see StubServer). */
package cn.cyvenia.stub;

final class AttendanceApi {
    private AttendanceApi() {
    }

    static void register(StubServer s) {
    }
}
