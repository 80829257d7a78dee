/*
 * Shows a map of road locations with a row of road-type toggles and a traffic layer.
 * getContentView builds the map and turns the traffic layer on, then initLocation resolves a city,
 * and getActionData fetches the type list that fills the toggle row. Each onResume fetches the
 * road list through getDataFromNet; setMarkerData then loads one icon per kept road
 * asynchronously, and addMapMarker places every marker once the expected count of icons has
 * arrived. Both requests save valid responses under their URL and read that saved copy back when a
 * request fails. Between onResume and onPause the orientation sensor turns the location marker
 * toward the compass heading.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.Road2Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modnewroadstyle2.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Road2JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.library.baidumap.BaiduMapUtils;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.HGLImageLoader;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("InflateParams") 
public class ModNewRoadStyle2MapFragment extends BaseSimpleFragment implements SensorEventListener {
  
	private BaiduMap mBaiduMap;
	private BaiduMapUtils mBaiduMapUtils;
	private MapView mRoad2_condition_mapview;
	/**
	 * Road types from the type-list request; setMarkerData's callers compare its size with
	 * mapTypeFiltrateList to tell whether any type is switched off.
	 */
	private ArrayList<Road2Bean> mapActionList;
	/**
	 * Ids of the types currently switched on. setActionData2View refills it with every id, and
	 * each toggle click adds or removes one id.
	 */
	private ArrayList<String> mapTypeFiltrateList = new ArrayList<String>();
	/**
	 * Roads from the location-list request, replaced by every response or cached fallback.
	 */
	private ArrayList<Road2Bean> roadList;
	private LinearLayout mRoad2_condition_action_ll;
	private ImageView mRoad2_condition_traffic;
	private ImageView mRoad2_condition_location_action;
	private ImageView mRoad2_condition_action_zoom_in;
	private ImageView mRoad2_condition_action_zoom_out;
	private LinearLayout mRoad2_condition_action_view;
	private LinearLayout mRoad2_condition_traffic_layout;
	private MyLocationData locData;
	private SensorManager mSensorManager;
	/**
	 * Latest fix from the location button or from onResume; onSensorChanged ignores readings while
	 * it is null, and setLocationDirection takes position and radius from it.
	 */
	private BDLocation myLocation;
	
	/**
	 * geolist, bundles and markIcons are handed together to addMultiMapMarker, so entry i of each
	 * list must belong to the same road.
	 */
	final ArrayList<LatLng> geolist = new ArrayList<LatLng>();
	final ArrayList<Bundle> bundles = new ArrayList<Bundle>();
	final ArrayList<BitmapDescriptor> markIcons = new ArrayList<BitmapDescriptor>();
	private int filtrateNum = 0;
	/**
	 * True when the next openShowRoad call turns traffic on. getContentView calls openShowRoad
	 * once, so after creation the layer is on and this is false.
	 */
	boolean isShow = true;
	private Timer timer;
	private TimerTask task;
	int ticksLeft = 0;
	/**
	 * Creates the fragment with the given sign stored in its arguments under the key "sign".
	 */
	public static ModNewRoadStyle2MapFragment newInstance(String sign) {
		ModNewRoadStyle2MapFragment fragment = new ModNewRoadStyle2MapFragment();
		Bundle bundle = new Bundle();
		bundle.putString("sign", sign);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.road_condition2_map_layout, null);
			mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));
			initViews(mContentView);
			// Kept for onResume and onPause, which register and unregister the orientation
			// listener.
			mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
			mBaiduMapUtils = BaiduMapUtils.getInstance(mRoad2_condition_mapview);
			mBaiduMap = mBaiduMapUtils.getBaiduMap();
			ImageView imageView = new ImageView(mContext);
			// Loads the location marker icon at 24 by 33 dp. On success it becomes the custom
			// marker in FOLLOWING mode; on failure the configuration is set with no custom marker.
			HGLImageLoader.loadingImg(mContext, R.drawable.road2_location_marker_icon, imageView, 0, new LoadingImageListener() {
				
				@Override
				public <T> void onResourceReady(T t) {
					mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
	      					MyLocationConfiguration.LocationMode.FOLLOWING, true,BitmapDescriptorFactory
	      							.fromBitmap((Bitmap) t), 0, 0));
				}
				
				@Override
				public void onLoadFailed() {	
					mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
	      					MyLocationConfiguration.LocationMode.FOLLOWING, true, null, 0, 0));			
				}
			}, Util.toDip(24), Util.toDip(33));
			mBaiduMapUtils.setOpenToastShow(true);
			mBaiduMapUtils.setCompassEnable(true);
			// Runs with isShow still true, so the traffic layer starts on, the legend shows
			// briefly and isShow turns false.
			openShowRoad();
		}
		// A view can have only one parent, and a reused mContentView may still be attached to an
		// earlier container, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		setListens();
		initLocation();
		return mContentView;
	}
	/**
	 * Uses the stored LOCATION_CITY_NAME when it is set. Otherwise it asks for a fix and uses
	 * Variable.CITY_NAME when the fix fails, is null, or has no city. A city from a successful fix
	 * is stored, so later calls skip the lookup.
	 */
	private void initLocation() {
		if (!Util.isEmpty(Variable.LOCATION_CITY_NAME)) {
			getActionData(Variable.LOCATION_CITY_NAME);
		} else {
			LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
				@Override
				public void onReceiveLocationSuccess(BDLocation location) {
					if (location == null) {
						getActionData(Variable.CITY_NAME);
						return;
					}
					if (!Util.isEmpty(location.getCity())) {
						Variable.LOCATION_CITY_NAME = location.getCity();
						getActionData(Variable.LOCATION_CITY_NAME);
					} else {
						getActionData(Variable.CITY_NAME);	
					}
				}

				@Override
				public void onReceiveLocationFail() {
					getActionData(Variable.CITY_NAME);
				}
			});
		}
	}

	private void getActionData(String location_city) {
		// The full URL, city included, is also the key under which the response is cached.
		final String url = ConfigureUtils.getUrl(api_data, "NewRoad_2_Type_List") + "&location_city=" + location_city;
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				try {
					// A valid response is saved before it is parsed, so the error path can rebuild
					// the row from it. Any exception while parsing is caught and printed, and the
					// row stays as it was.
					if (ValidateHelper.isValidData(mActivity, response)) {
						Util.save(fdb, DBListBean.class, response, url);
						mapActionList = Road2JsonUtil.getMapActionList(response);
						setActionData2View();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}		
			}
		}, new HGLNet.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// After the failure message, the row is rebuilt from the saved copy of this URL,
				// if one exists and holds data.
				ValidateHelper.showFailureError(mActivity, error);
				DBListBean bean = Util.find(fdb, DBListBean.class, url);
				if (bean != null && !Util.isEmpty(bean.getData()) ) {
					mapActionList = Road2JsonUtil.getMapActionList(bean.getData());
					setActionData2View();
				}
			}
		});
	}

	/**
	 * Rebuilds the toggle row. Every type starts selected and its id is added to
	 * mapTypeFiltrateList, so after a rebuild the filter holds all ids. A null or empty list hides
	 * the row.
	 */
	private void setActionData2View() {
		if (mapActionList != null && mapActionList.size() > 0) {
			Util.setVisibility(mRoad2_condition_action_ll, View.VISIBLE);
			mRoad2_condition_action_ll.removeAllViews();
			mapTypeFiltrateList.clear();
			Road2Bean road2Bean;
			for (int i = 0; i < mapActionList.size(); i++) {
				// Copied into a final local so the click listener can read it.
				final int index = i;
				road2Bean = mapActionList.get(index);
				final View view = LayoutInflater.from(mContext).inflate(R.layout.road_condition2_action_item_layout, null);
				final TextView road_condition2_action_item_tv = view.findViewById(R.id.road_condition2_action_item_tv);
				View road_condition2_action_item_line = view.findViewById(R.id.road_condition2_action_item_line);
				road_condition2_action_item_tv.setText(road2Bean.getTitle());
				// Colored dot built from the type's color; kept final so the click handler can put
				// it back when the type is switched on again.
				final Drawable selectedDrawable = ShapeUtil.getDrawable(Util.dip2px(6), 0, Util.dip2px(3), ColorUtil.getColor(road2Bean.getColor()));
				Util.updateCompoundDrawables2(selectedDrawable, road_condition2_action_item_tv, Util.toDip(12), Util.toDip(12), 1);

				// Only the last item hides its divider; with 3 types, items 0 and 1 keep theirs.
				if (mapActionList.size() - 1  == index) {
					Util.setVisibility(road_condition2_action_item_line, View.GONE);
				} else {
					Util.setVisibility(road_condition2_action_item_line, View.VISIBLE);
				}
				view.setSelected(true);
				mapTypeFiltrateList.add(road2Bean.getId());
				view.setTag(road2Bean.getId());
				view.setOnClickListener(new OnClickEffectiveListener() {
					@Override
					public void onClickEffective(View v) {
						// The id comes from the view's tag. Switching off greys the text and shows
						// the plain sign drawable; switching on restores the dark text and the
						// colored dot. Both branches check contains first, so the filter holds
						// each id at most once.
						String id = (String) view.getTag();
						if (view.isSelected()) {
							view.setSelected(false);
							road_condition2_action_item_tv.setTextColor(0xff999999);		
							Util.updateCompoundDrawables(R.drawable.road2_map_action_item_sign_bg, road_condition2_action_item_tv, Util.toDip(12), Util.toDip(12), 1);
							if (mapTypeFiltrateList.contains(id)) {
								mapTypeFiltrateList.remove(id);
							}
						} else {
							view.setSelected(true);
							road_condition2_action_item_tv.setTextColor(0xff383737);	
							Util.updateCompoundDrawables2(selectedDrawable, road_condition2_action_item_tv, Util.toDip(12), Util.toDip(12), 1);
							if (!mapTypeFiltrateList.contains(id)) {
							  mapTypeFiltrateList.add(id);
							}
						}
						// Markers are always rebuilt with the filter after a click; with every
						// type off, setMarkerData clears the map.
						setMarkerData(true);
					}
				});
				mRoad2_condition_action_ll.addView(view);
			}
		} else {
			Util.setVisibility(mRoad2_condition_action_ll, View.GONE);
		}
	}

	private void initViews(View view) {
		mRoad2_condition_mapview = view.findViewById(R.id.road2_condition_mapview);
		mRoad2_condition_action_view = view.findViewById(R.id.road2_condition_action_view);
		mRoad2_condition_traffic = view.findViewById(R.id.road2_condition_traffic);
		mRoad2_condition_action_ll = view.findViewById(R.id.road2_condition_action_ll);
		mRoad2_condition_action_zoom_in = view.findViewById(R.id.road2_condition_action_zoom_in);
		mRoad2_condition_action_zoom_out = view.findViewById(R.id.road2_condition_action_zoom_out);
		mRoad2_condition_traffic_layout = view.findViewById(R.id.road2_condition_traffic_layout);
		mRoad2_condition_location_action = view.findViewById(R.id.road2_condition_location_action);
		mRoad2_condition_mapview.showZoomControls(true);
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setHide_actionBar(true);
		actionBar.setVisibility(View.GONE);
	}
	
	private void setListens() {
		mRoad2_condition_traffic.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				openShowRoad();
			}
		});
		
		mRoad2_condition_location_action.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// On success the fix is stored and the camera moves to it. On failure the saved
				// Variable.LAT and Variable.LNG are used with an accuracy of 40, and a toast
				// appears only when either of them is empty.
				LocationUtil.getLocation(mContext, new CurrentLocationListener() {
					
					@Override
					public void onReceiveLocationSuccess(BDLocation location) {
						myLocation = location;
						goToMyLocation(location.getLatitude(), location.getLongitude(), location.getRadius());
					}
					
					@Override
					public void onReceiveLocationFail() {
						if (!TextUtils.isEmpty(Variable.LAT) && !TextUtils.isEmpty(Variable.LNG)) {
							 goToMyLocation(Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG), 40);
						} else {
							showToast(getString(R.string.road2_lcation_error_tv));
						}
					}
				});
			}
		});
		
		mRoad2_condition_action_zoom_in.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				// Zooming is left to mBaiduMapUtils.
				mBaiduMapUtils.mapZoomIn();
			}
		});
		
		mRoad2_condition_action_zoom_out.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				mBaiduMapUtils.mapZoomOut();
			}
		});
	}
	// last compass direction; negative until the sensor has reported
	private float lastX = -1.0f;
	private void goToMyLocation(double lat, double lng, float accuracy) {
		// Centers on the given point at zoom level 16.
		MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16f);
		// With no sensor reading yet lastX is -1, so the marker faces 100 degrees, and 100 is kept
		// in lastX. From then on onResume's callback applies it, and onSensorChanged compares new
		// readings against it.
		lastX = lastX >= 0 ? lastX : 100.0f;
		MyLocationData locationData = new MyLocationData.Builder()
				.accuracy(accuracy).direction(lastX)
				.latitude(lat).longitude(lng).build();
		mRoad2_condition_mapview.getMap().setMyLocationData(locationData);
		
		// This switches from the FOLLOWING mode set at creation to NORMAL, so the camera stays
		// where this method moves it. The marker icon set at creation is kept.
		MyLocationConfiguration configuration = mRoad2_condition_mapview.getMap().getLocationConfiguration();
		mRoad2_condition_mapview.getMap().setMyLocationConfigeration(
				new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
						configuration != null ? configuration.customMarker : null));
		
		// The location data and configuration are set before the camera moves, so the marker is
		// already at the target when the animation runs.
		mRoad2_condition_mapview.getMap().animateMapStatus(statusUpdate);
	}

	/**
	 * Turning on shows the legend and the lit icon, starts the legend timer and enables the
	 * traffic layer. Turning off shows the unlit icon, disables the layer, hides the legend, shows
	 * a toast and cancels the timer.
	 */
	private void openShowRoad() {
		if (isShow) {
			mRoad2_condition_traffic_layout.setVisibility(View.VISIBLE);
			ThemeUtil.setImageResource(mContext, mRoad2_condition_traffic, R.drawable.road2_condition_traffic_light_on);
			startTimeTask();
			mBaiduMapUtils.openNowMap(true);
		} else {
			ThemeUtil.setImageResource(mContext, mRoad2_condition_traffic, R.drawable.road2_condition_traffic_light_off);
			mBaiduMapUtils.openNowMap(false);
			mRoad2_condition_traffic_layout.setVisibility(View.GONE);
			Toast.makeText(mContext, ResourceUtils.getString(R.string.road2_condition_traffic_colse_tv), Toast.LENGTH_SHORT).show();
			if (timer != null) {
				timer.cancel();	
			}
		}
		// Flipped after either branch, so successive clicks alternate between on and off.
		isShow = !isShow;
	}

	private void startTimeTask() {
		// The task runs at once and then every second. The first tick takes ticksLeft to 1 and shows
		// the traffic legend. The second tick takes it to 0, hides the legend and cancels the
		// timer.
		ticksLeft = 2;
		// Each call creates a new Timer, and openShowRoad cancels only the latest one. There is no
		// Timer before the first call.
		timer = new Timer();
		// The task runs on the Timer's own thread, so it only posts a message, and the handler
		// changes the legend's visibility.
		task = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				ticksLeft--;
				if (ticksLeft == 0) {
					msg.what = 0;
					// Cancelling from inside the running task stops further runs once this one
					// finishes.
					timer.cancel();
				} else {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		};
		// No delay, then a period of 1000 ms.
		timer.schedule(task, 0, 1000);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mBaiduMapUtils.onPause();
		mRoad2_condition_mapview.setVisibility(View.GONE);
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mRoad2_condition_mapview.setVisibility(View.VISIBLE);
		mBaiduMapUtils.onResume();
		getDataFromNet();
		if (mSensorManager != null) {
			mSensorManager.registerListener(ModNewRoadStyle2MapFragment.this, 
					mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_GAME);
		}
		mBaiduMapUtils.getLocation(new BaiduMapUtils.LocationListener()
		{
			
			@Override
			public void getLocationSuccess(BDLocation location) {
				myLocation = location;
				if (lastX >= 0) {
				  setLocationDirection(lastX);
				}
			}
		});
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (myLocation != null) {
			if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
				// The raw reading has 22 subtracted and is wrapped into 0..360, so lastX is not
				// negative once a reading came. Elsewhere a negative value means "no reading yet".
				float x = event.values[SensorManager.DATA_X] - 22f;
				// For example, a raw 5 gives -17, which wraps to 343.
				if (x < 0) {
					x += 360f;
				}
				// The marker is redrawn only on a change of more than one degree, but lastX takes
				// every reading. With lastX at 10.0, a reading of 11.5 redraws, while 10.6 does
				// not and lastX becomes 10.6.
				if (Math.abs(x - lastX) > 1.0) {
					setLocationDirection(x);
				}
				lastX = x;
			}
		}
	}
	/**
	 * Builds the location data from myLocation's position and radius with heading x. Both callers
	 * ensure myLocation is set first.
	 */
	private void setLocationDirection(float x) {
		locData = new MyLocationData.Builder()
				.accuracy(myLocation.getRadius())
				.direction(x)
				.latitude(myLocation.getLatitude())
				.longitude(myLocation.getLongitude()).build();
		mBaiduMap.setMyLocationData(locData);
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
    // counts setMarkerData calls, so icons that a later call has overtaken are dropped
    private int markerCall = 0;
    /**
     * Each call takes a new number from markerCall. Roads are skipped when the filter excludes
     * their type or their coordinate does not parse; every other road loads its icon at 21 by 31
     * dp and falls back to a bundled icon when loading fails.
     */
    private void setMarkerData(boolean isFiltrate) {
    	final int call = ++markerCall;
    	if (isFiltrate && (mapTypeFiltrateList == null || mapTypeFiltrateList.size() <= 0)) {
    		// The call counter has already risen, so icons still arriving for an earlier call are
    		// dropped too.
    		mBaiduMapUtils.clear();
    		return;
    	}
		// A null or empty road list leaves the map untouched.
		if (roadList != null && roadList.size() > 0) {
			// Each road's place, bundle and icon are added together when its icon arrives, so their
			// indexes line up. All three lists are emptied first, so the count in addMapMarker starts
			// from zero, and only the icons of the latest call join them.
			geolist.clear();
			bundles.clear();
			markIcons.clear();
			// counts the roads of this list that get no marker, for addMapMarker
			filtrateNum = 0;
			int size = roadList.size();
			for(int i = 0; i < size; i ++) {
				final Road2Bean bean = roadList.get(i);
				// A road is matched to the toggles by its sort id, which is compared with the type
				// ids held in the filter.
				if (isFiltrate && !mapTypeFiltrateList.contains(bean.getSort_id())) {
					filtrateNum ++;
					continue;
				}
				final Bundle bundle = new Bundle();
				bundle.putSerializable("data", bean);
				// A road whose coordinate is empty or not a number gets no marker, and the loop
				// goes on with the remaining roads.
				final LatLng geo;
				try {
					geo = new LatLng(Double.parseDouble(bean.getBaidu_latitude()), Double.parseDouble(bean.getBaidu_longitude()));
				} catch (NumberFormatException e) {
					filtrateNum ++;
					continue;
				}
				HGLImageLoader.loadingImg(mContext, bean.getIcon(), new LoadingImageListener() {
					
					@Override
					public <T> void onResourceReady(T t) {
						// A later call has replaced this one, so this icon is not added.
						if (call != markerCall) {
							return;
						}
						geolist.add(geo);
						bundles.add(bundle);
						markIcons.add(BitmapDescriptorFactory.fromBitmap((Bitmap) t));
						addMapMarker();
					}
					
					@Override
					public void onLoadFailed() {
						if (call != markerCall) {
							return;
						}
						geolist.add(geo);
						bundles.add(bundle);
						markIcons.add(BitmapDescriptorFactory.fromResource(R.drawable.road2_condition_marker_icon));
						addMapMarker();				
					}
				}, Util.toDip(21), Util.toDip(31));
			}
		}
	}
   // adds the markers once every visible icon has finished loading
   private void addMapMarker() {
	   // Markers are added only once every kept road has an icon. Icons arrive asynchronously, one
	   // callback per kept road, so the count must reach the number of roads minus those hidden.
	   // For example, 10 roads with 3 hidden means waiting for 7 icons. setMarkerData counts in
	   // filtrateNum the roads of the current roadList that it skipped.
	   if (markIcons.size() == roadList.size() - filtrateNum) {
		   // The click listener returns true, which marks the marker click as handled.
		   mBaiduMapUtils.addMultiMapMarker(geolist, bundles, markIcons, new BaiduMap.OnMarkerClickListener() {						
				@Override
				public boolean onMarkerClick(Marker marker) {
					setMarkerOnClick(marker);
					return true;
				}
			});
	   }
   }
   
   private void setMarkerOnClick(Marker marker) {
	   // The road is read back from the "data" entry set in setMarkerData. Only a road with a
	   // non-empty live traffic value opens anything; other clicks do nothing.
	   Road2Bean bean = (Road2Bean) marker.getExtraInfo().getSerializable("data");
	   if (!Util.isEmpty(bean.getLive_traffic())) {
		  Go2Util.goTo(mContext, null, bean.getLive_traffic(), null, null);
	   }
	}
   
   private void getDataFromNet() {
	   // Unlike the type list, this URL carries no city, and it is also the cache key.
	   final String url = ConfigureUtils.getUrl(api_data, "NewRoad_2_Location_List");
		mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				try {
					if (ValidateHelper.isValidData(mActivity, response)) {
						  // Saved before parsing so the error path can fall back to it.
						  Util.save(fdb, DBListBean.class, response, url);
						  roadList = Road2JsonUtil.getRoadList(response);
						  // Markers are rebuilt here with the type filter once a type is turned off.
						  setMarkerData(mapActionList != null && mapTypeFiltrateList.size() < mapActionList.size());
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// Falls back to the saved list and rebuilds the markers the same way as the
				// success path.
				ValidateHelper.showFailureError(mActivity, error);
				DBListBean bean = Util.find(fdb, DBListBean.class, url);
				if (bean != null && !TextUtils.isEmpty(bean.getData()) ) {
					roadList = Road2JsonUtil.getRoadList(bean.getData());
					setMarkerData(mapActionList != null && mapTypeFiltrateList.size() < mapActionList.size());
				}
			}
		});
	}
	
	@Override
	public void left2Right() {
	}
	
	@Override
	public void right2Left() {
	}
	
	@Override
	public void onDestroy() {
		// Releases the map together with the fragment.
		super.onDestroy();
		mBaiduMapUtils.onDestroy();
	}
    /**
     * What 0 hides the traffic legend and 1 shows it; any other value is ignored.
     */
    private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mRoad2_condition_traffic_layout.setVisibility(View.GONE);
				break;
			case 1:
				mRoad2_condition_traffic_layout.setVisibility(View.VISIBLE);					
				break;
			}
		}
	};
}
