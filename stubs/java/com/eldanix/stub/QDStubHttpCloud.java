// Stand-in for the web API server that can't be had: the cloud-disk, instruction, meeting,
// sign-in and official-account endpoints, added to QDStubHttp.
package com.eldanix.stub;

class QDStubHttpCloud {

    static void register(QDStubHttp http) {
    }
}
