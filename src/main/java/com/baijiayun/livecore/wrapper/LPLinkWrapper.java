package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.context.LPConstants;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A media side's link: UDP or TCP, TCP perhaps through the CDN of a tag. A change is told to the
 * room through report.
 */
public abstract class LPLinkWrapper {
    private LPConstants.LPLinkType linkType = LPConstants.LPLinkType.UDP;
    private String cdnTag;
    private final PublishSubject<LPConstants.LPLinkType> linkTypeChange = PublishSubject.create();

    protected abstract void report();

    protected boolean changeLink(LPConstants.LPLinkType linkType, String cdnTag) {
        this.linkType = linkType;
        this.cdnTag = cdnTag;
        linkTypeChange.onNext(linkType);
        report();
        return true;
    }

    public LPConstants.LPLinkType getLinkType() {
        return linkType;
    }

    public boolean setLinkType(LPConstants.LPLinkType linkType) {
        return changeLink(linkType, null);
    }

    public String getCdnTag() {
        return cdnTag;
    }

    public Observable<LPConstants.LPLinkType> getObservableOfLinkType() {
        return linkTypeChange;
    }
}
