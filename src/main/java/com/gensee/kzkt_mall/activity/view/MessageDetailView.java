/*
 * Shows one mall notice: setNoticeBean copies its title, content and tag name into the data
 * binding and also renders the content as UTF-8 HTML in the web view. The constructor sets up the
 * top title bar with an empty title, and the presenter is only stored.
 */
package com.gensee.kzkt_mall.activity.view;

import com.gensee.kzkt_mall.activity.BaseItemView;
import com.gensee.kzkt_mall.activity.BaseView;
import com.gensee.kzkt_mall.activity.presenter.MessageDetailPresenter;
import com.gensee.kzkt_mall.bean.MallNoticeBean;
import com.gensee.kzkt_mall.databinding.ActivityMallMessageDetailBinding;

public class MessageDetailView extends BaseItemView<ActivityMallMessageDetailBinding> implements BaseView<MessageDetailPresenter> {
    private MessageDetailPresenter presenter;

    public MessageDetailView(ActivityMallMessageDetailBinding binding) {
        super(binding);
        binding.topTitle.setView(true, "");
    }

    @Override
    public void setPresenter(MessageDetailPresenter presenter) {
        this.presenter = presenter;
    }

    public void setNoticeBean(MallNoticeBean noticeBean) {
        dataBinding.setTitle(noticeBean.getTitle());
        dataBinding.setContent(noticeBean.getContent());
        dataBinding.setTagName(noticeBean.getTagName());
        dataBinding.webview.loadDataWithBaseURL(null, noticeBean.getContent(), "text/html",  "UTF-8",null);
    }
}
