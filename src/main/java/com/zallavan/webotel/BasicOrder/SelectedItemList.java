/*
 * Holds one ordered dish: its id, name, quantity, whether a priority applies, the chosen priority
 * id and a free-text description. writeToParcel writes id, name, count, the priority flag and the
 * description in that order, and the private Parcel constructor reads them back in the same order
 * through CREATOR.
 */
package com.zallavan.webotel.BasicOrder;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedItemList implements Parcelable {

	String id, item;
	int itemCount;
	String DishDescription;
	String priorityId;
	boolean priority;

	public SelectedItemList(String id, String item, int itemCount,
							boolean priority, String priorityId, String DishDescription) {
		this.id = id;
		this.item = item;
		this.itemCount = itemCount;
		this.priority = priority;
		this.priorityId = priorityId;
		this.DishDescription = DishDescription;
	}

	public String getId() {
		return id;
	}

	public int getItemCount() {

		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public String getItem() {

		return item;
	}

	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}

	public String getPriorityId() {
		return priorityId;
	}

	public void setPriorityId(String priorityId) {
		this.priorityId = priorityId;
	}


	public String getDishDescription() {
		return DishDescription;
	}

	public void setDishDescription(String dishDescription) {
		DishDescription = dishDescription;
	}

	public static final Creator<SelectedItemList> CREATOR = new Creator<SelectedItemList>() {
		public SelectedItemList createFromParcel(Parcel in) {
			return new SelectedItemList(in);
		}

		public SelectedItemList[] newArray(int size) {
			return new SelectedItemList[size];
		}
	};




	@Override
	public int describeContents() {
		// Zero because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(item);
		dest.writeInt(itemCount);
		// Written boxed through writeValue, so it must be read with readValue at the same
		// position.
		dest.writeValue(priority);
		dest.writeString(DishDescription);
	}

	private SelectedItemList(Parcel in) {
		id = in.readString();
		item = in.readString();
		itemCount = in.readInt();
		// Boolean.TRUE.equals turns a null or non-Boolean value into false instead of throwing.
		priority = Boolean.TRUE.equals(in.readValue(Boolean.class.getClassLoader()));
		DishDescription = in.readString();
	}

}
