// Stand-in for the old WeChat SDK: the sign-in (authorisation) request and answer.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    public static final int TYPE = 1;

    private SendAuth() {}

    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public int getType() { return TYPE; }
    }

    public static class Resp extends BaseResp {
        public String token;
        public String state;

        @Override
        public int getType() { return TYPE; }
    }
}
