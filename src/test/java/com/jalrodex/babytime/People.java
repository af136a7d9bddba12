/*
 * Builds children and posts directly in the Store, so tests can start with data that other screens
 * would normally create.
 */
package com.jalrodex.babytime;

import com.jalrodex.stub.Store;

/** Children and posts that other issues' screens make, seeded straight into the backend stand-in. */
public final class People {

    public static Store.Baby baby(Store.User owner, String name) {
        Store.Baby b = new Store.Baby();
        // The id comes from Store.newId and is also the key under which the child is put into the
        // babies map.
        b.babyId = Store.get().newId();
        b.name = name;
        b.avatar = "http://app.shop.example/files/" + name + ".png";
        b.birthday = "2020-01-01";
        b.city = "杭州";
        // The child belongs to the given user through its ownerId.
        b.ownerId = owner.userId;
        Store.get().babies.put(b.babyId, b);
        return b;
    }

    public static Store.Post post(Store.Baby b, String content) {
        Store.Post p = new Store.Post();
        p.feedId = Store.get().newId();
        // The post's author is the child's owner, and the post is time-stamped with the current
        // time.
        p.userId = b.ownerId;
        p.babyId = b.babyId;
        p.content = content;
        p.cover = "http://app.shop.example/files/" + p.feedId + ".png";
        p.time = System.currentTimeMillis();
        Store.get().posts.put(p.feedId, p);
        return p;
    }
}
