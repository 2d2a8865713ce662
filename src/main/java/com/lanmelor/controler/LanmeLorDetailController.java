/*
 * Sends follow and unfollow requests for a self-media account through DataInvokeUtil and turns the
 * SpiderFactoryReceiver reply into ILanmeLorAttention calls. Each request gets its own
 * AttentionBack, which remembers whether it was a follow or an unfollow and which listener to
 * tell.
 */
package com.lanmelor.controler;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.newsmodule.utils.SpiderFactoryReceiver;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.lanmelor.interfaces.ILanmeLorAttention;

/**
 * 自媒体号的关注 (POST api/spider/attention) 与取消关注 (POST api/spider/un-attention)。
 * 结果交给调用时给的 ILanmeLorAttention，没给时交给构造时给的那个（可为 null）。
 */
public class LanmeLorDetailController {

    /**
     * The fallback receiver for requests made without a listener. If it is null as well, those
     * results are dropped.
     */
    ILanmeLorAttention attentionView;

    public LanmeLorDetailController(ILanmeLorAttention attentionView) {
        this.attentionView = attentionView;
    }

    public void attention(String token, String userId, ILanmeLorAttention listener) {
        DataInvokeUtil.attention(token, userId, new AttentionBack(true, listener), new SpiderFactoryReceiver());
    }

    public void unAttention(String token, String userId, ILanmeLorAttention listener) {
        DataInvokeUtil.unAttention(token, userId, new AttentionBack(false, listener), new SpiderFactoryReceiver());
    }

    class AttentionBack implements LoadNetworkBack<SpiderFactoryReceiver> {
        final boolean attention;
        final ILanmeLorAttention listener;

        AttentionBack(boolean attention, ILanmeLorAttention listener) {
            this.attention = attention;
            this.listener = listener;
        }

        /**
         * The receiver is chosen at callback time: the per-call listener wins, and attentionView
         * is read only when no listener was given.
         */
        ILanmeLorAttention target() {
            return listener != null ? listener : attentionView;
        }

        @Override
        public void Suceess(SpiderFactoryReceiver result) {
            ILanmeLorAttention target = target();
            if (target == null) {
                return;
            }
            // state false means the server refused, and its message is passed on. Failure and
            // otherData carry no message and use the no-argument error.
            if (result.state) {
                // Echoes the request kind as the follow state after the request; for example, a
                // successful unfollow reports false.
                target.updateAttention(attention);
            } else {
                target.updateAttentionError(result.message);
            }
        }

        @Override
        public void Failure(Object obj) {
            if (target() != null) {
                target().updateAttentionError();
            }
        }

        @Override
        public void otherData(String result) {
            if (target() != null) {
                target().updateAttentionError();
            }
        }
    }
}
