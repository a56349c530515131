// Stand-in for the web API server that can't be had: the group, friend, linkman, profile, token
// and upload endpoints, added to QDStubHttp and served from QDStubState.
package com.eldanix.stub;

class QDStubHttpApi {

    static void register(QDStubHttp http) {
    }
}
