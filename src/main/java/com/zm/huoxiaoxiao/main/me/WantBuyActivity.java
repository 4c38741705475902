/*
 * Lets the user describe an item they want bought, with one optional picture, and sends it to the
 * server. The submit click trims and checks the text and saves it in content. With no picture it
 * calls wantBuy at once. With a picture it first uploads it; OnRunFinish turns the upload reply
 * into an UPLOAD_PIC_SUCC message, and dispatchHandler then calls wantBuy with the returned file
 * name. imgPath is the shared switch between the two paths: onActivityResult sets it, and the
 * close button clears it.
 */
package com.zm.huoxiaoxiao.main.me;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zm.huoxiaoxiao.R;
import com.zm.huoxiaoxiao.actionbar.BaseNormalActionBarActivity;
import com.zm.huoxiaoxiao.common.Common;
import com.zm.huoxiaoxiao.util.Data2Server;
import com.zm.huoxiaoxiao.util.DataConvert;
import com.zm.huoxiaoxiao.util.FileUtil;
import com.zm.huoxiaoxiao.util.RetStatus;
import com.zm.huoxiaoxiao.util.ToastUtil;
import com.zm.huoxiaoxiao.widget.ActionSheetDialog;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * @Description 想要采购的商品
 */
public class WantBuyActivity extends BaseNormalActionBarActivity implements Data2Server.OnRunFinishListener {
    //提交按钮
    private Button                 btn_ok;
    /**
     * Container for the picture preview. onActivityResult shows it once a picture is chosen, and
     * the close button hides it.
     */
    private View                   layout_showImg;
    //输入的文字
    private EditText et_content;
    //添加图片
    private ImageView              img_addPic;
    //相机拍摄的图片
    private ImageView              img_want;
    //关闭按钮
    private ImageView              img_close;
    //相机拍摄照片之前调用相机所打开文件的Uri
    private Uri                    outputFileUri;
    //底部图片选择对话框
    private ActionSheetDialog dlgSelPic;
    //上传文件到服务器的路径
    private String imgPath = "";
    //上传服务器内容
    private String content = "";
    //请求方式
    private int nReqUpload = 1;
    /**
     * OnRunFinish tells the upload reply from the submit reply only by these two codes, so the two
     * values must stay different.
     */
    private int nReqSubmit  = 2;

    @Override
    public void dispatchHandler(Message msg) {
        // UPLOAD_PIC_SUCC follows a successful image upload and SUCC follows a successful
        // submit. Both are posted only from OnRunFinish.
        switch (msg.what) {
            case RetStatus.UPLOAD_PIC_SUCC:
                // The file name is taken from the "file" member of the reply's "con" object. It is
                // then sent together with content, which still holds the text saved at the submit
                // click, so later edits to the box are not sent.
                String strRet = msg.getData().getString("ret");
                String jsonResult = DataConvert.getJsonStr(strRet, "con");
                String fileName = DataConvert.getJsonStr(jsonResult, "file");
                Data2Server.wantBuy(getCommonViewOpt(),getHandler(),this,fileName,content,nReqSubmit,this);
                break;
            case RetStatus.SUCC:
                // Success only shows a toast. The screen stays open and the form is not cleared.
                ToastUtil.showShortToast(WantBuyActivity.this,"提交成功，谢谢");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_buy);
        init();
        // Asks for storage read permission under request code 15 as soon as the screen opens.
        needPermission();
    }

    private void init() {
        layout_showImg = findViewById(R.id.layout_showImg);
        et_content = findViewById(R.id.et_content);
        img_addPic = findViewById(R.id.img_addPic);
        img_want = findViewById(R.id.img_want);
        img_close = findViewById(R.id.img_close);
        btn_ok = findViewById(R.id.btn_ok);

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_showImg.setVisibility(View.GONE);
                // Clearing the path sends the next submit down the no-picture branch, so no upload
                // is made.
                imgPath = "";
            }
        });
        img_addPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the local picture picker. The choice comes back to onActivityResult under
                // SELECT_PICTURE.
                Common.selectPicFromLocal(WantBuyActivity.this,SELECT_PICTURE);
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text of only spaces count as empty.
                content = et_content.getText().toString().trim();
                if (content.equals("")||content.isEmpty()){
                    ToastUtil.showShortToast(v.getContext(),"请输入您想要购买的商品信息");
                }else {
                    // The length is counted after trimming. For example, 100 characters are
                    // accepted and 101 are rejected.
                    if (content.length() > 100){
                        ToastUtil.showShortToast(v.getContext(),"字数请控制在100字以内");
                    }else {
                        // Without an image the form is submitted at once. With one, the image is
                        // uploaded first and the submit happens in dispatchHandler case
                        // UPLOAD_PIC_SUCC.
                        if (imgPath.equals("") || imgPath.isEmpty()){
                            //无图片
                            Data2Server.wantBuy(getCommonViewOpt(), getHandler(), WantBuyActivity.this, "", content, nReqSubmit, WantBuyActivity.this);
                        }else {
                            //有图片
                            Data2Server.upLoadPic(getCommonViewOpt(),getHandler(),WantBuyActivity.this,imgPath,nReqUpload,WantBuyActivity.this);
                        }
                    }
                }
            }
        });
    }

    //摄像头
    private final int      SELECT_CAMERA = 11;
    //相册
    private final int      SELECT_PICTURE = 12;
    /**
     * Records which item was chosen last in the picture dialog: true for the camera, false for the
     * album.
     */
    boolean bUseCamera = false;
    private void needPermission() {
        PermissionGen.needPermission(this, 15, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        // Hands the result to PermissionGen, which calls the method annotated with the matching
        // request code, such as doFailSomething1 for code 15.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or photo leaves imgPath and the preview unchanged, as does a picked
        // picture whose provider gives no file path.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PICTURE) {
                // A content URI for the chosen picture. It is queried for its file path below and
                // is also used directly for the preview.
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // 查询所选图片的文件路径
                Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                String path = null;
                if (cursor != null) {
                    try {
                        int column_index = cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        // If the provider has no DATA column or returns an empty cursor, path
                        // stays null. The branch below is then skipped.
                        if (column_index >= 0 && cursor.moveToFirst()) {
                            path = cursor.getString(column_index);
                        }
                    } finally {
                        // Closing in finally releases the cursor even when reading the column
                        // throws.
                        cursor.close();
                    }
                }
                if (path != null) {
                    // The value Common.savePic returns becomes the path that is uploaded later.
                    // The preview shows the original URI instead.
                    imgPath = Common.savePic(this, path);
                    img_want.setImageURI(originalUri);
                    layout_showImg.setVisibility(View.VISIBLE);
                }
            } else if (requestCode == SELECT_CAMERA) {
                // outputFileUri was set by takePhoto before the camera started. The file path for
                // upload is derived from it.
                if (outputFileUri != null && outputFileUri.getPath() != null) {
                    imgPath = new File(outputFileUri.getPath()).getAbsolutePath();
                    img_want.setImageURI(outputFileUri);
                    layout_showImg.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * PermissionGen calls this when it reports permission granted for request code 13, and it
     * opens the picture picker.
     */
    @PermissionSuccess(requestCode = 13)
    public void doSomething1() {
        Common.selectPicFromLocal(WantBuyActivity.this,SELECT_PICTURE);
    }

    @PermissionFail(requestCode = 15)
    public void doFailSomething1() {
        // Called when the code-15 request is refused. It tells the user to enable storage
        // permission in the system settings.
        ToastUtil.showLongToast(this, "在设置-应用-货消消-权限中开启允许使用存储权限，以正常使用App。");
    }

    /**
     * 调用系统拍照
     */
    private void takePhoto() {
        PermissionGen.needPermission(this, 15, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        });
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(this, "com.zm.huoxiaoxiao.fileProvider", FileUtil.getImageFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            outputFileUri = Uri.fromFile(FileUtil.getImageFile());
        }
        // With EXTRA_OUTPUT the camera app writes the full image to this URI. The result then
        // arrives in onActivityResult under SELECT_CAMERA.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, SELECT_CAMERA);
    }

    @Override
    public void OnRunFinish(int nReqCode,String strRet ) {

        // Only successful replies post a message. A failed upload or submit posts nothing, so no
        // submit follows and no toast appears. Chain: upload OK → UPLOAD_PIC_SUCC → wantBuy →
        // OnRunFinish with nReqSubmit → SUCC → toast.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == nReqUpload){
                Common.sendMessage(getHandler(), strRet, RetStatus.UPLOAD_PIC_SUCC);
            }else if (nReqCode == nReqSubmit){
                Common.sendMessage(getHandler(), strRet, RetStatus.SUCC);
            }
        }

    }

    /**
     * 底部选择拍照还是从相册选择图片
     */
    private void showPicSelDlg() {
        // The dialog is built on first use and then reused, so its items are added only once.
        if (null == dlgSelPic) {
            dlgSelPic = new ActionSheetDialog(WantBuyActivity.this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bUseCamera = true;
                                    takePhoto();
                                }
                            }).addSheetItem("从相册选择",
                            ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    bUseCamera = false;
                                    // Asks for storage permission and then opens the picker
                                    // straight away in the same click.
                                    needPermission();
                                    Common.selectPicFromLocal(WantBuyActivity.this,SELECT_PICTURE);
                                }
                            });
            // Called after both addSheetItem calls so that both items are on the sheet before it
            // is first shown.
            dlgSelPic.setSheetItems();
        }
        dlgSelPic.show();
    }





}
