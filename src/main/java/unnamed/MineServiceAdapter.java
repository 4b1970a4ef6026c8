/*
 * Lists a user's service orders, showing the time, hotel, service and status, and picks by status
 * which single action button a row offers: urge, retry or evaluate. Urge and retry post the order
 * id through the shared HttpManager, and serviceCallback shows the server's message. Evaluate
 * opens a rating dialog and posts the comment and score. On success, ratingCallback marks that row
 * as rated and refreshes the list. Each request shows a loading dialog first, and every callback
 * path dismisses it.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvetia.lovehotel.R;
import com.alvetia.lovehotel.model.MineServiceModel;

import java.util.List;

import org.json.JSONObject;

public class MineServiceAdapter extends BaseAdapter {

    private List<MineServiceModel.Data> services;
    private Context context;
    /**
     * One HttpManager instance is reused for every request, so its method and header settings are
     * set again before each call.
     */
    private HttpManager requestManager;
    /**
     * Holds the most recently opened dialog so that ratingCallback can close it after a successful
     * rating.
     */
    private EvaluateDialog evaluateDialog;
    /**
     * Set when a rating is sent and read in ratingCallback. Only the latest submission's position
     * is kept.
     */
    private int clickedPosition;

    public MineServiceAdapter(List<MineServiceModel.Data> services, Context context) {
        this.services = services;
        this.context = context;
        requestManager = HttpManager.getInstance(context);
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int i) {
        return services.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        MineServiceViewHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mine_service, null);

            holder = new MineServiceViewHolder();
            holder.time = (TextView) view.findViewById(R.id.tv_service_time);
            holder.hotelName = (TextView) view.findViewById(R.id.tv_service_hotel);
            holder.statusText = (TextView) view.findViewById(R.id.tv_service_status);
            holder.urgeButton = (TextView) view.findViewById(R.id.tv_urge);
            holder.retryButton = (TextView) view.findViewById(R.id.tv_retry);
            holder.evaluateButton = (TextView) view.findViewById(R.id.tv_evaluate);
            holder.serviceText = (TextView) view.findViewById(R.id.tv_service);

            view.setTag(holder);
        } else {
            holder = (MineServiceViewHolder) view.getTag();
        }

        holder.time.setText(services.get(position).getTime());
        holder.hotelName.setText(services.get(position).getHotelName());
        holder.serviceText.setText(services.get(position).getService());
        holder.statusText.setText("(" + services.get(position).getStatus() + ")");

        // Orders that were submitted or accepted by the hotel get urge; failed submissions get
        // retry; completed orders get evaluate; no-response, already-rated and unknown statuses
        // get no button. Each branch sets all three buttons so a recycled row never keeps the
        // previous row's button. A null status throws at the first equals.
        if (services.get(position).getStatus().equals("提交成功") || services.get(position).getStatus().equals("酒店受理")) {
            holder.urgeButton.setVisibility(View.VISIBLE);
            holder.retryButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
        } else if (services.get(position).getStatus().equals("提交失败")) {
            holder.urgeButton.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
        } else if (services.get(position).getStatus().equals("已完成") || services.get(position).getStatus().equals("处理完成")) {
            holder.urgeButton.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.VISIBLE);
        } else if (services.get(position).getStatus().equals("酒店无响应") || services.get(position).getStatus().equals("已评价")) {
            holder.urgeButton.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
        } else {
            holder.urgeButton.setVisibility(View.GONE);
            holder.retryButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
        }

        // Listeners are rebound on every bind, since a recycled view now stands for a different
        // position.
        bindClickListeners(holder, position);

        return view;
    }

    class MineServiceViewHolder {
        TextView time;
        TextView hotelName;
        TextView statusText;
        TextView urgeButton;
        TextView retryButton;
        TextView evaluateButton;
        TextView serviceText;
    }

    private void bindClickListeners(MineServiceViewHolder holder, final int position) {
        holder.urgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 is urge and type 1 is retry, as submitServiceAction reads them.
                submitServiceAction(0, position);
            }
        });

        holder.retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitServiceAction(1, position);
            }
        });

        holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                evaluateDialog = new EvaluateDialog(context, new EvaluateDialog.EvaluateListener() {
                    @Override
                    public void onSubmit(String comment, int rating) {
                        // A zero rating is refused with a toast, no request is sent, and the
                        // dialog stays open.
                        if (rating == 0) {
                            Logger.toast(context, "需要您宝贵的评分哦");
                        } else {
                            // The position is kept so that ratingCallback knows which row to mark
                            // once the response arrives.
                            clickedPosition = position;
                            LoadingDialogManager.show(context, "正在评价...", 0);
                            ArrayMap<String, String> params = new ArrayMap<>();
                            params.put("ServiceOrderID", "" + services.get(position).getOrderID());
                            // An empty comment is replaced by a default text, so the Comment
                            // parameter is never sent blank.
                            if (TextUtils.isEmpty(comment)) {
                                params.put("Comment", "没有填写评论！");
                            } else {
                                params.put("Comment", comment);
                            }
                            params.put("Score", "" + rating);
                            requestManager.setMethod(HttpManager.HttpMethod.POST);
                            requestManager.requestWithParams(ApiUrls.hotelsCommentServiceOrder, params, ratingCallback);
                        }

                    }
                });
                evaluateDialog.show();
            }
        });
    }

    /**
     * Both actions post only the order id. They differ just in the endpoint and share
     * serviceCallback.
     */
    private void submitServiceAction(int type, int position) {
        LoadingDialogManager.show(context, "正在操作...", 0);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("ServiceOrderID", "" + services.get(position).getOrderID());
        requestManager.setHeadersInitialized(false);
        requestManager.setMethod(HttpManager.HttpMethod.POST);
        if (type == 0) {
            requestManager.requestWithParams(ApiUrls.hotelsAlarm, params, serviceCallback);
        } else if (type == 1) {
            requestManager.requestWithParams(ApiUrls.hotelsReSublimt, params, serviceCallback);
        }
    }

    /**
     * Shows the server's Message on any parsed response, whatever the ResultCode, and leaves the
     * list unchanged.
     */
    DataCallback serviceCallback = new DataCallback() {
        @Override
        public void notNet(int stateCode) {
            showError("网络连接失败");
        }

        @Override
        public void getDataSuccess(int stateCode, String data) {
            LoadingDialogManager.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.optInt("ResultCode") == 1000) {

                }
                Logger.toast(context, jsonObject.optString("Message"));
            } catch (Exception e) {
                Logger.error("未连接，请重试");
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int stateCode, String data) {
            showError("未连接，请重试");
        }
    };

    /**
     * Only ResultCode 1000 closes the dialog and updates the row. Any other code just shows the
     * server's message and leaves the dialog open so the user can retry.
     */
    DataCallback ratingCallback = new DataCallback() {
        @Override
        public void notNet(int stateCode) {
            showError("网络错误");
        }

        @Override
        public void getDataSuccess(int stateCode, String data) {
            LoadingDialogManager.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(data);
                Logger.debug("" + clickedPosition);
                if (jsonObject.optInt("ResultCode") == 1000) {
                    evaluateDialog.dismiss();
                    evaluateDialog.cancel();
                    // The model in the list is changed directly. The row then falls into the
                    // no-button branch of getView and stays that way until the list is replaced.
                    services.get(clickedPosition).setStatus("已评价");
                    notifyDataSetChanged();
                }
                Logger.toast(context, jsonObject.optString("Message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void getDataFail(int stateCode, String data) {
            showError("操作失败");
        }
    };

    /**
     * Dismissing the loading dialog here ensures the no-network and failure paths never leave it
     * on screen.
     */
    private void showError(String message) {
        LoadingDialogManager.dismiss();
        Logger.toast(context, message);
    }

    public void setServices(List<MineServiceModel.Data> services) {
        // The new list is stored without notifying, so the caller must call notifyDataSetChanged.
        this.services = services;
    }

}
