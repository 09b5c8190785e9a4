/*
 * Lists the locally stored message-center entries for the currently controlled air conditioner and
 * lets the user delete them. The constructor fills `data` through `getData` and `readData`, which
 * read the `centermessage` table into one map per row, keyed by column name. `getView` binds each
 * map to a recycled row view. It gives both buttons a `ClickListener` that carries the row's
 * position and id, plus an `Iobserver` that calls `delete`. In mode 1, `delete` starts a
 * background web-service deletion whose kind depends on `errType`. Whatever the mode, it then
 * drops the map from `data` and asks the list to redraw.
 */
package com.syvovio.acsmart.air.messagecenter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.acsmart.air.control.AsyncTaskControl;
import com.syvovio.acsmart.air.entire.ACDataEngine;
import com.syvovio.acsmart.air.page1.pbqc.R;
import com.syvovio.acsmart.air.util.UtilLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageListViewAdapter extends BaseAdapter{

    private static final String Tag = "MessageListViewAdapter";

    private LayoutInflater mInflater;

    private Context context;
    /**
     * Rows currently shown. `getData` replaces this list and `delete` shrinks it, and `getCount`,
     * `getItem` and `getView` all index into it by position.
     */
    private List<Map<String, Object>> data;

    /**
     * Loads rows during construction, so `data` is non-null before the list first calls
     * `getCount`. The query runs on whichever thread constructs the adapter.
     */
    public MessageListViewAdapter(Context con){
        context = con;
        mInflater = LayoutInflater.from(context);
        getData();

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when an earlier row is deleted
        // and later rows shift down by one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list has no view to recycle. Its child views are looked
        // up once and kept in the tag, so later binds skip `findViewById`.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_center_listview_item, null);
            holder.titleTextView=(TextView) convertView.findViewById(R.id.title);
            holder.updatetimeTV=(TextView) convertView.findViewById(R.id.updatetime);
            holder.infoTextView=(TextView) convertView.findViewById(R.id.info);
            holder.buttonLeft=(Button) convertView.findViewById(R.id.button_left);
            holder.buttonRight=(Button) convertView.findViewById(R.id.button_right);
            holder.buttonclearupdata=(Button) convertView.findViewById(R.id.clean_upgrade_btn);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the views.
            holder = (ViewHolder) convertView.getTag();
        }

        Map<String,Object> itemMap = data.get(position);
        holder.titleTextView.setText((String)itemMap.get("title"));
        // The `time` column may be null, so it falls back to empty text instead of calling
        // `toString` on null.
        holder.updatetimeTV.setText(itemMap.get("time")!=null?itemMap.get("time").toString():"");        // time

        holder.infoTextView.setText((String)itemMap.get("info"));
        // A missing img1 counts as -1: the left button is hidden and the cleanup button label is
        // chosen by code. A non-null img1 goes through parseInt, so it must be a numeric resource
        // id stored as text. Each branch shows again the button that a recycled row of the other
        // kind had hidden.
        if( Integer.parseInt(itemMap.get("img1")!=null?itemMap.get("img1").toString():"-1") != -1) { // bitmap
            holder.buttonLeft.setBackgroundResource(Integer.parseInt( itemMap.get("img1").toString() ) );
            holder.buttonLeft.setVisibility(View.VISIBLE);
            holder.buttonclearupdata.setVisibility(View.GONE);
        }else {
            holder.buttonLeft.setVisibility(View.GONE);
            holder.buttonclearupdata.setVisibility(View.VISIBLE);

            // Codes other than 49 and 111 leave the cleanup button with whatever label it already
            // had, from the layout or from a recycled row.
            if (Integer.parseInt(itemMap.get("code") != null ? itemMap.get("code").toString() : "-1") == 49) {
                Log.i(Tag, "display text:" + context.getString(R.string.chu_cheng));
                holder.buttonclearupdata.setText(context.getString(R.string.message_chu_chen));
            } else if (Integer.parseInt(itemMap.get("code") != null ? itemMap.get("code").toString() : "-1") == 111) {
                Log.i(Tag, "display text");
                holder.buttonclearupdata.setText(context.getString(R.string.sheng_ji));
            }
        }

        // When `img3` is null the right button keeps its previous background, which may come from
        // a recycled row.
        if( itemMap.get("img3") != null ) {                                   // button
            holder.buttonRight.setBackgroundResource(Integer.parseInt( itemMap.get("img3").toString() ) );
        }

        // Listeners are rebuilt on every bind, with the id falling back to "-1" when it is null.
        // After `notifyDataSetChanged` the list binds its rows again, so each listener holds the
        // row's current position.
        holder.buttonLeft.setOnClickListener(new ClickListener(position,
                itemMap.get("id") != null ? itemMap.get("id").toString() : "-1", context, new Iobserver() {
            @Override
            public void updateUI(int position) {
                delete(position);
            }
        }));

        holder.buttonRight.setOnClickListener(new ClickListener(position,
                itemMap.get("id") != null ? itemMap.get("id").toString() : "-1", context, new Iobserver() {
            @Override
            public void updateUI(int position) {
                delete(position);
            }
        }));

        Log.v("getview", "getviewgetviewgetview");
        return convertView;
    }

    /**
     * Empties the previous list, then replaces it with a fresh read. It does not notify the view,
     * so a caller after construction must call `notifyDataSetChanged` to redraw.
     */
    public List<Map<String,Object>> getData(){
        if(data != null)
            data.clear();
        data=readData();
        return data;

    }
    /**
     * Callback handed to `ClickListener` together with a row position. This adapter's
     * implementations all forward that position to `delete`.
     */
    public interface Iobserver{
       public void updateUI(int position);
    }

    /**
     * `position` must be a valid index into `data`. The server call is only started, not awaited:
     * the local row is removed at once, and neither task's UI callback acts on the result.
     */
    public void delete(int position) {
        if(ACDataEngine.mMode == 1 ){
            String idString = "";

            if(data.get(position).get("id") != null)
                idString = data.get(position).get("id").toString();

            UtilLog.e("devtag","delete message id="+ idString);

            // `errType` is tested as a substring of this comma-joined string. For example,
            // "ac0x0553" goes to `deleteMsgRemind`, while a null or an absent value goes to
            // `delMesg`.
            String msgTypeCodes = "ac0x0551,ac0x0553,ac0x0547";
            if(data.get(position) != null && data.get(position).get("errType") != null
                    && msgTypeCodes.contains(data.get(position).get("errType").toString()) ){
                //删除提醒
                deleteMsgRemind( position ,  idString );
            }else{
                delMesg( position ,  idString  );
            }
        }


        UtilLog.e("devtag", "delete list size=" + data.size());
        data.remove(position);
        // Triggers a redraw, which rebinds rows so their listeners pick up the shifted positions.
        notifyDataSetChanged();

    }

    //删除提醒信息
    private void deleteMsgRemind(final int position, final String idString ) {

        AsyncTaskControl asyncTaskControl=new AsyncTaskControl( context, null );
        AsyncTaskControl.IAirControl icontrol=new AsyncTaskControl.IAirControl() {
            @Override
            public String airControl() {
                // The id must be numeric here, because the reminder call takes an int. `delMesg`
                // instead passes the id as a string.
                int id = Integer.parseInt( idString );
                ACDataEngine.mWebservice.deleteMsgRemind( id );
                return null;
            }
        };

        // The callback is empty, so the outcome of the web call never reaches the list.
        AsyncTaskControl.IUiCallback iCallback=new AsyncTaskControl.IUiCallback() {
            @Override
            public void uiCallback(String ret) {

            }
        };
        asyncTaskControl.execute(icontrol, iCallback);
    }

    public void delMesg(int position ,String id){
        AsyncTaskControl asyncTaskControl=new AsyncTaskControl(context,null);
        AsyncTaskControl.IAirControl icontrol=new AsyncTaskControl.IAirControl() {
            @Override
            public String airControl() {
                ACDataEngine.mWebservice.delACFaultList(id);
                return null;
            }
        };

        AsyncTaskControl.IUiCallback iCallback=new AsyncTaskControl.IUiCallback() {
            @Override
            public void uiCallback(String ret) {

            }
        };

        asyncTaskControl.execute(icontrol, iCallback);
    }

    /**
     * Rows are filtered by the serial number of the single controlled unit and ordered by id
     * ascending. Outside mode 1 no query runs and an empty list is returned. Any exception is
     * caught and printed, so a failure mid-loop yields the rows read so far instead of throwing.
     */
    private List<Map<String, Object>> readData() {
        Cursor cur = null;
        MySQLiteOpenHelper sqlhelper=null;
        SQLiteDatabase mysql = null;
        List<Map<String, Object>> readlist = new ArrayList<Map<String, Object>>();

        try {

            sqlhelper = new MySQLiteOpenHelper(context);
            mysql = sqlhelper.getReadableDatabase();

            String col[] = {"id", "sn", "title", "info", "img1", "img3", "code", "errType", "time","mode"};
            String acsn="" ;

            if( ACDataEngine.mMode == 1 ) {
                acsn = ACDataEngine.getSingleAc().controlAcWeb.acsn;
                cur = mysql.query("centermessage", col, "sn=?", new String[]{String.valueOf(acsn)}, null, null,"id asc");
            // Every column is read as a string, including `id`, which the table declares as int.
            // `getColumnIndex` uses the same names as the `col` array.
            while (cur != null && cur.moveToNext()) {
                Map<String, Object> map = new HashMap<String, Object>();
                String id, sn, title, info, img1, img3, code, errType, time, databasemode;

                id = cur.getString(cur.getColumnIndex(col[0]));
                sn = cur.getString(cur.getColumnIndex(col[1]));
                title = cur.getString(cur.getColumnIndex(col[2]));
                info = cur.getString(cur.getColumnIndex(col[3]));
                img1 = cur.getString(cur.getColumnIndex(col[4]));
                img3 = cur.getString(cur.getColumnIndex(col[5]));
                code = cur.getString(cur.getColumnIndex(col[6]));
                errType = cur.getString(cur.getColumnIndex(col[7]));
                time = cur.getString(cur.getColumnIndex(col[8]));
                databasemode = cur.getString(cur.getColumnIndex(col[9]));

                map.put("id", id);
                map.put("sn", sn);
                map.put("title", title);
                map.put("info", info);
                map.put("img1", img1);
                map.put("img3", img3);
                map.put("code", code);
                map.put("errType", errType);
                map.put("time", time);

                readlist.add(map);
            }
            }else {
                acsn=ACDataEngine.getSingleAc().sn ;
                return readlist;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally{
            if(cur!=null&&!cur.isClosed()) {
                cur.close();
            }
            if( sqlhelper!=null )
                sqlhelper.close();
            if( mysql != null)
                mysql.close();
        }
        UtilLog.e("devtag","readlist size="+ readlist.toString());
        return readlist;
    }

    /**
     * Caches a row's child views in its tag so that rebinding a recycled row needs no lookups.
     */
    class  ViewHolder
    {
        TextView titleTextView;
        TextView updatetimeTV;
        TextView infoTextView;
        Button buttonLeft;
        Button buttonRight;
        Button buttonclearupdata;
    }

}
