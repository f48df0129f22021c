/*
 * Lazily created singleton that passes face-to-face group requests to a new FaceToFaceProcessing
 * on each call: joining a group, creating one, and deleting a member. The manager keeps no request
 * state of its own. Join and create hand the caller's FaceGroupResultListener straight through,
 * while member deletion takes no listener.
 */
package com.pingan.paimkit.module.chat.manager;

import com.pingan.paimkit.core.interfaces.IBaseProcessor;
import com.pingan.paimkit.module.chat.bean.facetoface.DelFaceToFaceGroupRequestBean;
import com.pingan.paimkit.module.chat.bean.facetoface.FaceToFaceCreateGroupRequestBean;
import com.pingan.paimkit.module.chat.bean.facetoface.JoinFaceToFaceGroupRequestBean;
import com.pingan.paimkit.module.chat.processing.FaceToFaceProcessing;
import com.pingan.paimkit.module.contact.listener.FaceGroupResultListener;

/**
 * The class manage face to face group.
 * 面对面处理相关功能集合处理类.
 * 
 */
public class PMFaceGroupManager extends PMChatBaseManager {
    
    /**
     * Read and written only inside the synchronized getInstance, so the class lock guards it.
     */
    private static PMFaceGroupManager groupManager;
    
    private PMFaceGroupManager(IBaseProcessor processor){
        super(processor);
    }
    
    private PMFaceGroupManager(){
        super(null);
    }
    
    public static synchronized PMFaceGroupManager getInstance(){
        if(groupManager == null){
            // getInstance uses the no-argument constructor, so the base manager always receives a
            // null processor.
            groupManager = new PMFaceGroupManager();
        }
        return groupManager;
    }
    
    /**
     * 面对面建群时加入群
     * @param joinBean
     */
    public <T> void joinFace2FaceGroup(JoinFaceToFaceGroupRequestBean joinBean,
            FaceGroupResultListener<T> listener){
        // A new processing object per call means this manager shares no processing instance
        // between requests.
        FaceToFaceProcessing faceGroupProcessing = new FaceToFaceProcessing();
        faceGroupProcessing.joinFace2FaceGroup(joinBean,listener);
    }
    
    /**
     * 面对面创建群组
     * @param requestBean
     */
    public <T> void createFaceToFaceGroup(FaceToFaceCreateGroupRequestBean requestBean, FaceGroupResultListener<T> listener){
        FaceToFaceProcessing faceGroupProcessing = new FaceToFaceProcessing();
        faceGroupProcessing.createFaceToFaceGroup(requestBean, listener);
    }
    
    /**
     * 面对面群删除成员
     * @param delBean
     */
    public <T> void delFace2FaceGroupMember(DelFaceToFaceGroupRequestBean delBean){
        // No listener is passed here, so the caller gets no result callback from this method.
        FaceToFaceProcessing faceGroupProcessing = new FaceToFaceProcessing();
        faceGroupProcessing.delFace2FaceGroupMember(delBean);
    }

}
