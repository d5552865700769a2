/*
 * Binder in the ButterKnife style that fills ShareDialog's eight @Bind fields from a source and
 * clears them again. bind looks up each id with findRequiredView and casts the result to the
 * field's type, and unbind sets the same eight fields to null. Ids and field names must match
 * ShareDialog's annotations, because the fields are assigned directly on the package-private
 * members.
 */
package com.dallavo.dallavo.share;

import android.view.View;

import butterknife.ButterKnife;

import com.dallavo.dallavo.R;

public class ShareDialog$$ViewBinder<T extends com.dallavo.dallavo.share.ShareDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, using the description string to
    // name the field; castView reports a type mismatch the same way.
    view = finder.findRequiredView(source, R.id.ll_foriner, "field 'llForiner'");
    target.llForiner = finder.castView(view, R.id.ll_foriner, "field 'llForiner'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, R.id.tv_cancel, "field 'tvCancel'");
    view = finder.findRequiredView(source, R.id.share_qq_friends, "field 'shareQqFriends'");
    target.shareQqFriends = finder.castView(view, R.id.share_qq_friends, "field 'shareQqFriends'");
    view = finder.findRequiredView(source, R.id.share_wechat_friends, "field 'shareWechatFriends'");
    target.shareWechatFriends = finder.castView(view, R.id.share_wechat_friends, "field 'shareWechatFriends'");
    view = finder.findRequiredView(source, R.id.share_weibo, "field 'shareWeibo'");
    target.shareWeibo = finder.castView(view, R.id.share_weibo, "field 'shareWeibo'");
    view = finder.findRequiredView(source, R.id.share_qq_qzone, "field 'shareQqQzone'");
    target.shareQqQzone = finder.castView(view, R.id.share_qq_qzone, "field 'shareQqQzone'");
    view = finder.findRequiredView(source, R.id.share_wechat_friends_circle, "field 'shareWechatFriendsCircle'");
    target.shareWechatFriendsCircle = finder.castView(view, R.id.share_wechat_friends_circle, "field 'shareWechatFriendsCircle'");
    view = finder.findRequiredView(source, R.id.share_alipay, "field 'shareAlipay'");
    target.shareAlipay = finder.castView(view, R.id.share_alipay, "field 'shareAlipay'");
  }

  @Override
  public void unbind(T target) {
    // Nulling releases the dialog's references to its views after unbinding; the order of these
    // assignments has no effect.
    target.llForiner = null;
    target.tvCancel = null;
    target.shareQqFriends = null;
    target.shareWechatFriends = null;
    target.shareWeibo = null;
    target.shareQqQzone = null;
    target.shareWechatFriendsCircle = null;
    target.shareAlipay = null;
  }
}
