/*
 * Runs the chat for one assistant on the AI page. On view creation, it reads the function id from
 * the hosting activity's intent, connects the list adapter, input bar and chat manager, then loads
 * the assistant's hint, the recently used assistants and the bottom functions. The input bar
 * reports user actions back through the listener methods here. Attachments are picked and
 * uploaded, and the parsed file URL is kept for the next question; each send posts the question
 * and appends the answer. A request counter, raised on every send and every pause, lets stale
 * answers be dropped.
 */
package com.example.infoxmed_android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.example.infoxmed_android.R;
import com.example.infoxmed_android.adapter.home.chat.RecyclerviewChatAdapter;
import com.example.infoxmed_android.bean.CancelSuccesBean;
import com.example.infoxmed_android.bean.home.ai.HistoryUsageAssistantBean;
import com.example.infoxmed_android.callback.NetworkCallback;
import com.example.infoxmed_android.databinding.FragmentAiBinding;
import com.example.infoxmed_android.manager.chat.AiChatJumpManager;
import com.example.infoxmed_android.manager.chat.NewChatActivityManager2;
import com.example.infoxmed_android.manager.qiniu.UploadFileHelper;
import com.example.infoxmed_android.net.OkHttpUtil;
import com.example.infoxmed_android.util.GlideEngine;
import com.example.infoxmed_android.weight.chat.CustomImageGroupView;
import com.example.infoxmed_android.weight.edittext.NewAgentChatEditTextBottomView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.yf.module_base.util.sp.SpzUtils;
import com.yf.module_data.home.ai.AiChartMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * info : 首页AI页：某个智能体（functionId，默认 1）的提示行和问答，输入框的各项操作在这里完成
 */
public class AiFragment extends Fragment implements NewAgentChatEditTextBottomView.onChatBottomListener {

    private FragmentAiBinding mBinding;
    private NewAgentChatEditTextBottomView mBar;
    private final List<AiChartMessageBean> mList = new ArrayList<>();
    private RecyclerviewChatAdapter mAdapter;
    private NewChatActivityManager2 mChatManager;
    /**
     * functionId selects the assistant. mBottomFunction is the last bottom-function position the
     * bar reported. mRequest numbers sends so that late answers can be recognized.
     */
    private int functionId, mBottomFunction, mRequest;
    private boolean isDeepSeek;
    /**
     * URL of the parsed attachment, sent with the next question and cleared after sending or when
     * the attachment is removed.
     */
    private String mFileUrl;
    //文件选择
    private final ActivityResultLauncher<String> mPickFile = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
        // A null uri means the picker closed without a choice, so nothing is uploaded.
        if (uri != null) upload(UriUtils.uri2File(uri).getPath());
    });
    //图片、照片选择
    private final OnResultCallbackListener<LocalMedia> mPickMedia = new OnResultCallbackListener<LocalMedia>() {
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            // Only the first result is used, which matches the one-image limit set when the
            // gallery is opened.
            upload(result.get(0).getRealPath());
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentAiBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Read from the hosting activity's intent rather than from fragment arguments; 1 is used
        // when the extra is missing.
        functionId = requireActivity().getIntent().getIntExtra(AiChatJumpManager.FUNCTION_ID, 1);
        mBar = mBinding.customAiEditTextView;
        mAdapter = new RecyclerviewChatAdapter(mList);
        mBinding.recyclerviewChat.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.recyclerviewChat.setAdapter(mAdapter);
        mBar.setSendContentListener(this);
        // The chat manager receives the list, adapter, bar and scroll view so autoScroll and the
        // keyboard listener can move the view. It is created before any request starts, so
        // addMessage can always use it.
        mChatManager = new NewChatActivityManager2(requireActivity(), mBinding.recyclerviewChat, mAdapter, mBar, mBinding.nestedScrollView);
        mChatManager.initKeyboardListener();
        //循证智能体可选数据源，企业服务可拨打电话
        if (functionId == 6) {
            mBar.setShowAttachmentButton(false);
            mBar.setSettingConfirmations();
        }
        // The phone button shows only for function id 2.
        mBar.setSettingPhone(functionId == 2);

        OkHttpUtil.getAssistantList(callback(object -> {
            // Walks every assistant and adds a hint row for each one whose id equals functionId;
            // if none matches, no hint row appears.
            for (HistoryUsageAssistantBean bean : (List<HistoryUsageAssistantBean>) object) {
                if (bean.getId() == functionId) {
                    addMessage(new AiChartMessageBean(AiChartMessageBean.TYPE_HINT, functionId, bean.getTitle(), bean.getContent(), bean.getHeadUrl()));
                }
            }
        }));
        // The recently used assistants fill the bar's chat bottom.
        OkHttpUtil.getHistoryUsageAssistant(callback(object -> mBar.setChatBottom((List<HistoryUsageAssistantBean>) object)));
        // The bottom functions requested depend on functionId, and the result is handed to the bar
        // as a raw List.
        OkHttpUtil.getBottomFunction(functionId, callback(object -> mBar.setBottomFunction((List) object)));
    }

    /**
     * Wraps a success action in a NetworkCallback. A failure in any of these requests shows its
     * message and re-enables sending, so a failed answer does not leave the bar locked.
     */
    private NetworkCallback callback(Consumer<Object> onSuccess) {
        return new NetworkCallback() {
            @Override
            public void onSuccess(Object object) {
                onSuccess.accept(object);
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showShort(e.getMessage());
                mBar.setCanSendStatus(true);
            }
        };
    }

    /**
     * Appends to the shared list, tells the adapter that only the last position changed, then
     * scrolls.
     */
    private void addMessage(AiChartMessageBean bean) {
        mList.add(bean);
        mAdapter.notifyItemInserted(mList.size() - 1);
        mChatManager.autoScroll();
    }

    //上传附件：进度、解析中、解析完成；失败移除附件
    private void upload(String path) {
        // The attachment appears in the bar immediately; the listener then moves it through
        // progress, parsing and done.
        mBar.setAttachments(path);
        new UploadFileHelper(requireContext()).uploadFile(new UploadFileHelper.UploadFileListener() {
            @Override
            public void uploadProgress(double percent) {
                mBar.setAnimationViewProgress(percent);
            }

            @Override
            public void uploadSuccess(String url) {
                // The upload has finished but parsing has not, so mFileUrl is still unset and a
                // send at this point goes without the file.
                mBar.setParsingState();
            }

            @Override
            public void uploadParsingSuccess(String url) {
                // Only the parsed URL is kept for the next question.
                mFileUrl = url;
                mBar.setUploadSuccess();
            }

            @Override
            public void uploadFailed(String error, int position) {
                ToastUtils.showShort(error);
                // A failed upload removes the attachment from the bar.
                mBar.onDeleteAttachmentsListener();
            }
        }, new String[]{path});
    }

    @Override
    public void onSendListener(String sendContent) {
        // Empty text, such as when sending only an attachment, shows as a placeholder in the
        // question row, while the request still carries the empty string.
        addMessage(new AiChartMessageBean(AiChartMessageBean.TYPE_QUESTION, functionId, null, sendContent.isEmpty() ? "[附件]" : sendContent, null));
        Map<String, Object> map = new HashMap<>();
        map.put("question", sendContent);
        map.put("functionId", functionId);
        map.put("deepThinking", isDeepSeek);
        map.put("bottomFunction", mBottomFunction);
        map.put("fileUrl", mFileUrl);
        // Only function id 6 adds the data sources saved under CustomImageGroupView.KEY.
        if (functionId == 6) map.put("dataSources", SpzUtils.getString(CustomImageGroupView.KEY));
        // The file URL, input text and attachment are cleared after being copied into the map, so
        // the next question starts without them.
        mFileUrl = null;
        mBar.setEditTextContent();
        mBar.setResetExternalResetAttachment();
        // Sending stays off until the answer arrives, a request fails or the user pauses.
        mBar.setCanSendStatus(false);
        //暂停后丢弃这次回答
        int request = ++mRequest;
        OkHttpUtil.aiChat(map, callback(object -> {
            // If a pause or a newer send raised mRequest after this request was made, the answer
            // is dropped. For example, a send makes the counter 3 and a pause makes it 4, so the
            // late answer tagged 3 is ignored.
            if (request != mRequest) return;
            addMessage(new AiChartMessageBean(AiChartMessageBean.TYPE_ANSWER, functionId, null, ((CancelSuccesBean) object).getData(), null));
            mBar.setCanSendStatus(true);
        }));
    }

    @Override
    public void onPauseListener() {
        // Raising the counter makes the in-flight answer fail the check in onSendListener; the
        // request itself keeps running.
        mRequest++;
        mBar.setCanSendStatus(true);
    }

    @Override
    public void onDeepThinking(boolean isDeepSeek) {
        this.isDeepSeek = isDeepSeek;
    }

    @Override
    public void onBottomFunctionListener(int position) {
        mBottomFunction = position;
    }

    @Override
    public void onCallPhoneListener() {
        // Opens the dialer with the service number filled in; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.ai_service_phone))));
    }

    @Override
    public void onSelectPictureListener() {
        // Gallery picking is limited to one image, loaded through Glide, and the result goes to
        // mPickMedia.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).setMaxSelectNum(1).forResult(mPickMedia);
    }

    @Override
    public void onSelectPhotosListener() {
        // A camera shot goes to the same handler as gallery picks.
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage()).forResult(mPickMedia);
    }

    @Override
    public void onSelectFileListener() {
        // Files of any MIME type can be picked.
        mPickFile.launch("*/*");
    }

    @Override
    public void onDeleteAttachmentsListenerListener() {
        // Clearing the URL keeps a removed attachment out of the next question.
        mFileUrl = null;
    }

    /**
     * This and the next two bar callbacks do nothing on this page.
     */
    @Override
    public void onCancelTalking() {
    }

    @Override
    public void onIsTalking() {
    }

    @Override
    public void speakComplete() {
    }
}
